/*
 * Drop-down list of interest categories for the advanced search. Construction queues a background
 * job that fetches the interests, and the result reaches the inner adapter over EventBus, which
 * rebuilds the rows behind a leading "全部" row. Clicking the anchor toggles the popup below the
 * view passed to setParent. Tapping a row highlights it, starts the search through the
 * AdvancedSearchFragment callback, then slides the content up over 200 ms and dismisses the
 * window; the collapse button slides it up the same way. Both addCallBack and setParent must be
 * called before the user interacts, because clicks and row rendering use them.
 */
package com.acme.travelbox.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.bean.request.GetFindInterestRequest;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.event.FindInterestEvent;
import com.acme.travelbox.fragment.AdvancedSearchFragment;
import com.acme.travelbox.job.FindInterestJob;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择主题内容
 */
public class SearchCatagoryPopupWindow extends SublistPopWindow implements
		View.OnClickListener {
	private PopupWindow popupWindow;
	private SearchCatagoryAdapter mSearchCatagoryAdapter = null;
	private View mSolidView = null;
	/**
	 * Index of the highlighted row: -1 highlights none, and 0 is the "全部" row.
	 */
	private int mPosition = -1;
	private LinearLayout shrinkageButton;
	View view;
	private AdvancedSearchFragment callBack;

	/**
	 * The fetch is queued first, then the view and adapter are built; the rows stay empty until a
	 * FindInterestEvent reaches the adapter.
	 */
	public SearchCatagoryPopupWindow() {
		getListCatagory();
		mSolidView = LayoutInflater.from(TravelboxApplication.getAppContext())
				.inflate(R.layout.search_price, null);
		if (popupWindow == null) {
			init();
		}
	}

	// 获取主题列表
	private void getListCatagory() {
		GetFindInterestRequest getFindInterest = new GetFindInterestRequest();
		FindInterestJob job = new FindInterestJob(getFindInterest);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(job);
	}

	private void init() {
		shrinkageButton = (LinearLayout) mSolidView
				.findViewById(R.id.shrinkage);
		shrinkageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f);
					translateAnimation.setDuration(200);
					// Keeps the content at its moved-off position after the animation, so it does
					// not jump back before the posted dismiss runs.
					translateAnimation.setFillAfter(true);
					animationSet.addAnimation(translateAnimation);
					animationSet
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// The dismiss is posted rather than run inside the animation
									// callback, so it happens after the current animation pass
									// finishes.
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											popupWindow.dismiss();
										}
									});
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}
							});
					mSolidView.startAnimation(animationSet);

				}
				// Runs on every tap, before the animation ends and whether or not the window was
				// showing; a later dismissal also reaches dofinish through the dismiss listener.
				callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_CATAGORY);
			}
		});

		ListView listviewdia = (ListView) mSolidView
				.findViewById(R.id.listview);
		mSearchCatagoryAdapter = new SearchCatagoryAdapter();
		listviewdia.setAdapter(mSearchCatagoryAdapter);
		if (popupWindow == null) {
			// Non-focusable window; every dismissal, whether from a row tap, the collapse button
			// or dimiss, reports back through dofinish.
			popupWindow = new PopupWindow(mSolidView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT, false);

			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_CATAGORY);
						}
					});
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(mSolidView);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#50000000")));
		}
	}

	@Override
	public void onClick(View v) {
		if (popupWindow == null) {
			init();
		}
		if (!popupWindow.isShowing()) {
			// Anchored under the view given to setParent with no offset, so setParent must have
			// been called first.
			popupWindow.showAsDropDown(view, 0, 0);

		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void dimiss() {
		popupWindow.dismiss();
	}

	@Override
	public void setParent(View view) {
		this.view = view;

	}

	public void clear() {
		if (null != mSearchCatagoryAdapter) {
			mSearchCatagoryAdapter.clear();
		}
	}

	@Override
	public boolean isliving() {
		// popupWindow is set by the time this runs, because the constructor calls init, which
		// creates it.
		return this.popupWindow.isShowing();
	}

	private class SearchCatagoryAdapter extends BaseAdapter {
		/**
		 * Row labels; once data has arrived, index 0 holds "全部".
		 */
		List<String> mInterestNames = new ArrayList<String>();
		List<FindInterestBean> interestList = null;
		/**
		 * Interests backing rows 1..n, so row i maps to element i-1; for each distinct name it
		 * holds only the first interest.
		 */
		List<FindInterestBean> mRowInterests = new ArrayList<FindInterestBean>();

		public SearchCatagoryAdapter() {
			// Registered for the adapter's whole life; clear() is the only place that unregisters
			// it.
			EventBus.getDefault().register(this);
		}

		public void clickRefresh(final int clickedPos) {
			mPosition = clickedPos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mInterestNames.size();
		}

		@Override
		public Object getItem(int position) {
			return mInterestNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * After this the adapter stops receiving interest results, so later fetches no longer
		 * refresh the rows.
		 */
		public void clear() {
			EventBus.getDefault().unregister(this);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call without reusing convertView, using the
			// context of the view from setParent.
			View view = LayoutInflater.from(
					SearchCatagoryPopupWindow.this.view.getContext()).inflate(
					R.layout.search_price_item, parent, false);

			((TextView) view).setText(mInterestNames.get(position));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					((TextView) v).setTextColor(Color.parseColor("#FFA940"));
					// Recording the position and redrawing moves the highlight to this row before
					// the window closes.
					mPosition = position;
					notifyDataSetChanged();
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f);
					translateAnimation.setDuration(200);
					translateAnimation.setFillAfter(true);
					animationSet.addAnimation(translateAnimation);
					mSolidView.startAnimation(animationSet);
					animationSet
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											mSearchCatagoryAdapter
													.clickRefresh(mPosition);
											popupWindow.dismiss();
										}
									});
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}
							});
					// Row 0 is the "全部" entry and searches with an empty plate id; other rows use
					// the plate id of the interest listed in that row. The search starts before the
					// slide-up animation ends.
					if (position > 0)
						callBack.doSearch(
								AdvancedSearchFragment.SEARCH_WITH_CATAGORY,
								((TextView) v).getText().toString(),
								mRowInterests.get(position - 1).getPlateid());
					else {
						callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_CATAGORY,
								((TextView) v).getText().toString(), "");
					}

				}
			});
			// The colour is set on each bind, so only the row at mPosition shows the highlight.
			if (mPosition == position)
				((TextView) view).setTextColor(Color.parseColor("#FFA940"));
			else
				((TextView) view).setTextColor(Color.parseColor("#808080"));
			return view;
		}

		@Subscribe(threadMode = ThreadMode.MainThread)
		public void onFindInterestEvent(FindInterestEvent result) {
			// The rows are rebuilt only when the event state is 0 and the response status is "0";
			// any other result shows a toast.
			if (result.getState() == 0
					&& result.getResponse().getStatus().equals("0")) {
				interestList = result.getResponse()
						.getFindInterestList();
				if (mInterestNames.size() > 0)
					mInterestNames.clear();
				mRowInterests.clear();
				mInterestNames.add("全部");
				// Duplicate names are dropped and the first is kept. For interests A, B, A the
				// rows become 全部, A, B, and mRowInterests holds the first A and then B, so tapping
				// row 2 uses B's plate id.
				for (FindInterestBean interest : interestList) {
					if (!mInterestNames.contains(interest.getName())) {
						mInterestNames.add(interest.getName());
						mRowInterests.add(interest);
					}
				}
				notifyDataSetChanged();

			} else {
				// Uses the server message and falls back to the event's own message when there is
				// no response.
				String showMsg = result.getResponse() == null ? result
						.getMessage() : result.getResponse().getMsg();
				ToastUtil.showToast(showMsg);
			}
		}

	}

	/**
	 * Must be called before any row or collapse tap, because those handlers and the dismiss
	 * listener call the fragment directly.
	 */
	public void addCallBack(AdvancedSearchFragment fragment) {
		this.callBack = fragment;
	}
}
