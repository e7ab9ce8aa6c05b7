/*
 * Offers a full-screen popup list of departure dates for the advanced search fragment and
 * remembers which date the user tapped. SearchDepartureDateEvent posts on the EventBus feed the
 * list. The inner adapter registers itself when init creates it, rebuilds its deduplicated list on
 * each event, and stays registered until clear() is called. setParent must supply the anchor view
 * before onClick toggles the popup on or off. Tapping a row stores the full date string in days
 * and redraws the list so only that row uses the pressed color.
 */
package com.acme.travelbox.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.event.SearchDepartureDateEvent;
import com.acme.travelbox.fragment.AdvancedSearchFragment;
import com.acme.travelbox.util.StrUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DepartureDateWindow extends SublistPopWindow implements
		View.OnClickListener {
	private PopupWindow popupWindow;
	View view;
	/**
	 * Set when any row is tapped; nothing in this class sets it back to false.
	 */
	private boolean isItemSelected = false;
	private String days = ""; // 存放订单出发时间字符串
	private LinearLayout shrinkageButton;
	private DepartureDateApdapter mDepartureDateAdapter = null;
	AdvancedSearchFragment callBack;

	class Holder {
		public TextView text;
	}

	public DepartureDateWindow(AdvancedSearchFragment advancedSearchFragment) {
		this.callBack = advancedSearchFragment;
		init();
	}

	public void init() {
		View pupView = LayoutInflater.from(callBack.getActivity()).inflate(
				R.layout.travel_day_popwindow_layout, null);
		ListView listviewdia = (ListView) pupView.findViewById(R.id.listview);
		listviewdia.setDividerHeight(0);
		mDepartureDateAdapter = new DepartureDateApdapter();
		listviewdia.setAdapter(mDepartureDateAdapter);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.popwindowAnimation);
			popupWindow.setContentView(pupView);
		}
	}

	@Override
	public void onClick(View v) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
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

	@Override
	public boolean isliving() {
		// Always reports false, whether or not the popup is showing.
		return false;
	}
	public void clear() {
		// Unregisters the adapter from the EventBus; after this, new events no longer change the
		// list.
		if (mDepartureDateAdapter != null) {
			mDepartureDateAdapter.clear();
		}
		
	}
	private class DepartureDateApdapter extends BaseAdapter {
		/**
		 * Index of the highlighted row, -1 until a row is tapped. It survives list rebuilds, so
		 * after an event it points at whatever entry now sits at that index.
		 */
		private int mPosition = -1;
		private List<String> mDepartureDateList = new ArrayList<String>();
		TextView lastView;

		public DepartureDateApdapter() {
			EventBus.getDefault().register(this);
		}

		@Override
		public int getCount() {
			return mDepartureDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDepartureDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void clear() {
			EventBus.getDefault().unregister(this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets a
			// fresh click listener and color.
			View temp = LayoutInflater.from(callBack.getActivity()).inflate(
					R.layout.list_item_day, null);
			TextView text = (TextView) temp.findViewById(R.id.text);
			String departureDate = mDepartureDateList.get(position);
			String displayDepartureDate = "";
			// The "不限" entry is shown as is. Any other non-empty entry is shown only up to its
			// first space, and an empty one shows blank.
			if (!StrUtil.isEmpty(departureDate)) {
				if (!departureDate.equals("不限")) {
					displayDepartureDate = getSubString(departureDate);
				} else {
					displayDepartureDate = "不限";
				}
			}
			text.setText(displayDepartureDate);
			text.setTag(position);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isItemSelected = true;
					// The previous row is recolored black at once; notifyDataSetChanged then
					// redraws every row from mPosition.
					if (lastView != null) {
						lastView.setTextColor(Color.rgb(0, 0, 0));
					}
					lastView = (TextView) v;
					mPosition = (Integer) lastView.getTag();
					days = mDepartureDateList.get((Integer) text.getTag());
					notifyDataSetChanged();

				}
			});

			if (mPosition == position) {
				text.setTextColor(callBack.getResources().getColor(
						R.color.sublist_pressed));
			} else {
				text.setTextColor(callBack.getResources().getColor(
						R.color.sublist_normal));
			}
			return temp;
		}

		/**
		 * Returns the text before the first space, for example "05-01 x" gives "05-01". The input
		 * must contain a space, because indexOf returning -1 would make substring throw.
		 */
		public String getSubString(String str) {
			int cutPos = str.indexOf(" ");
			return str.substring(0, cutPos);
		}

		@Subscribe(threadMode = ThreadMode.MainThread)
		public void onDeptureDateRefreshEvent(
				SearchDepartureDateEvent searchDepartureDateEvent) {
			if (searchDepartureDateEvent != null) {
				List<String> departureList = searchDepartureDateEvent
						.getSearchDepartureDateList();
				// Rebuilds the list from scratch with "不限" first. Each incoming date is kept only
				// if no kept entry has the same text before its first space, so the first one per
				// day wins. For example ["05-01 a", "05-01 b", "05-02 c"] becomes ["不限", "05-01
				// a", "05-02 c"]. A null or empty list leaves only "不限".
				mDepartureDateList.clear();
				mDepartureDateList.add("不限");
				if (departureList != null && departureList.size() > 0) {
					for (String s : departureList) {
						boolean isSame = false;
						if (mDepartureDateList.size() > 0) {
							for (String ss : mDepartureDateList) {
								if (!ss.equals("不限")) {
									if(getSubString(ss).equals(getSubString(s))){
										isSame =true;
										break;
									}
								}
							}
						} else {
							mDepartureDateList.add(s);
							continue;
						}
						if (!isSame) {
							mDepartureDateList.add(s);
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}
}
