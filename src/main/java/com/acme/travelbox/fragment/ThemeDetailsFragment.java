/*
 * Shows a theme's details: a header with picture, title and description above a list. The Theme
 * and a jump type come from the fragment arguments, and results arrive as two EventBus event types
 * handled on the main thread. An activity-theme result flattens each group into its description
 * text followed by its activities, all in one adapter, and then builds the header from the same
 * response. An other-theme result appends a mixed item list instead. Tapping a row that holds a
 * ThemeActivityBean opens ActivityDetailActivity for that activity.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityThemeDetailBean;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.bean.ThemeActivityBean;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.controller.ThemeDetailAdapter;
import com.acme.travelbox.dao.OtherThemeDetailDao;
import com.acme.travelbox.event.GetActivityThemeDetailResultEvent;
import com.acme.travelbox.event.GetOtherThemeDetailResultEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 专题详情
 */
public class ThemeDetailsFragment extends LoadingFragment implements AdapterView.OnItemClickListener {

	private Theme						mTheme;
	/**
	 * Read from the arguments; it defaults to 3 when the key is absent.
	 */
	private int 						mJumpType;

	private PullToRefreshListView		mPromotionList;
	/**
	 * Holds rows of mixed types, such as group description strings and activity beans. onItemClick
	 * acts only on ThemeActivityBean rows.
	 */
	private ArrayAdapter				mAdapter	= new ThemeDetailAdapter();

	private final int					mPageCount	= -1;
	/**
	 * Incremented after each successful activity-theme result.
	 */
	private int							mPageIndex	= 0;
	private TextView					mThemeDescTextView;

	/**
	 * Stores the theme as a Parcelable under "theme" and the jump tag under "jumpType", the keys
	 * that onCreate reads back.
	 */
	public static ThemeDetailsFragment createInstance(Theme theme , int jumpTag) {
		ThemeDetailsFragment fragment = new ThemeDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("theme", theme);
		bundle.putInt("jumpType", jumpTag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticalProxy.onPageStart("专题详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("专题详情");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Throws only when there are no arguments at all; a bundle without "theme" still leaves
		// mTheme null.
		if (getArguments() == null) {
			throw new RuntimeException("theme 不能为空");
		}
		mTheme = getArguments().getParcelable("theme");
		mJumpType = getArguments().getInt("jumpType" , 3);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPromotionList = (PullToRefreshListView) inflater.inflate(R.layout.fragment_theme_details, container, false);
		mPromotionList.setOnItemClickListener(this);
		// Pulling stays disabled until a result sets a different mode.
		mPromotionList.setMode(PullToRefreshBase.Mode.DISABLED);
		mPromotionList.setShowIndicator(false);
		getThemePromotionList();
		return mPromotionList;
	}

	private void getThemePromotionList() {
	}

	/**
	 * Inflates the header with the list as parent so it gets the right layout params, but does not
	 * attach it there; addHeaderView adds it instead. The header is added before setAdapter
	 * because older Android ListViews accept header views only before an adapter is set.
	 */
	private void initHeader(ActivityThemeDetailBean bean) {
		View listHeader = LayoutInflater.from(mPromotionList.getContext()).inflate(R.layout.layout_theme_details_header,
				(ViewGroup) mPromotionList.getRefreshableView(), false);
		SimpleDraweeView mThemePicView = (SimpleDraweeView) listHeader.findViewById(R.id.theme_pic);
		// The picture is set only for a non-empty URL; otherwise the view keeps its default image.
		if (!TextUtils.isEmpty(bean.getThemePicUrl()))
			mThemePicView.setImageURI(Uri.parse(bean.getThemePicUrl()));
		// 设置专题标题
		TextView themeTitle = (TextView) listHeader.findViewById(R.id.theme_title);
		themeTitle.setText(bean.getTitle());
		mThemeDescTextView = (TextView) listHeader.findViewById(R.id.theme_describe);

		mThemeDescTextView.setText(bean.getDesc());

		mPromotionList.getRefreshableView().addHeaderView(listHeader);
		mPromotionList.setAdapter(mAdapter);

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetDetailResult(GetActivityThemeDetailResultEvent bean) {
		// Success requires event state 0 and response status "0"; anything else goes to the
		// toast-and-retry branch.
		if (bean.getState() == 0 && bean.getResponse().getStatus().equals("0")) {
			mPromotionList.setMode(bean.getResponse().getActivityGroupBeanList().size() == mPageCount ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
			// Flattens the groups into rows: each group's description text, then its activities.
			// For example, groups with 2 and 3 activities give 2 + 3 + 2 = 7 rows.
			for (int i = 0; i < bean.getResponse().getActivityGroupBeanList().size(); i++) {
				mAdapter.add(bean.getResponse().getActivityGroupBeanList().get(i).getDescText());
				mAdapter.addAll(bean.getResponse().getActivityGroupBeanList().get(i).getActivityGorupList());
			}
			mPageIndex++;
			// Builds the header from the same response, then refreshes the list and hides the
			// loading view.
			initHeader(bean.getResponse());
			mAdapter.notifyDataSetChanged();
			setLoading(false);
		} else {
			// Uses the server's message when there is a response, and the event's own message
			// otherwise.
			String msg = bean.getResponse() == null ? bean.getMessage() : bean.getResponse().getMsg();
			Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
			// The retry view is shown only when there is nothing to display.
			if (mAdapter.getCount() == 0) {
				setDefaultErrorMessage(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getThemePromotionList();
					}
				});
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetDetailResult(GetOtherThemeDetailResultEvent bean) {
		if (bean.getState() == 0 && bean.getResponse().getStatus().equals("0")) {
			// Appends the mixed items from the response to whatever the adapter already holds.
			mAdapter.addAll(bean.getResponse().getMixBeanList());
			mAdapter.notifyDataSetChanged();

			mPromotionList.setAdapter(mAdapter);

			// An empty result shows the empty state; otherwise the loading view is hidden if it is
			// still showing.
			if (mAdapter.getCount() == 0) {
				setEmpty();
			} else if (isLoading()) {
				setLoading(false);
			}
		} else {
			String msg = bean.getResponse() == null ? bean.getMessage() : bean.getResponse().getMsg();
			Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
			if (mAdapter.getCount() == 0) {
				setDefaultErrorMessage(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getThemePromotionList();
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels any queued detail jobs that carry this tag.
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_theme_detail_job_tag");

	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long id) {
		// Header positions map to null, and other positions are shifted back by the header count.
		// For example, with two header views position 2 is adapter item 0.
		Object ob = position < mPromotionList.getRefreshableView().getHeaderViewsCount() ? null : mAdapter.getItem(position - mPromotionList.getRefreshableView().getHeaderViewsCount());
		if (ob instanceof ThemeActivityBean) {
			Intent intent = new Intent();
			intent.setClass(TravelboxApplication.getAppContext(), ActivityDetailActivity.class);
			// Passes the activity id, and false for changActivityDate, to the detail screen.
			intent.putExtra("activityId", ((ThemeActivityBean) ob).getActivityId());
			intent.putExtra("changActivityDate", false);
			startActivity(intent);
		}
	}

}
