/*
 * Builds one flat list of rows for a RecyclerView that mixes interest beans, fine-line beans and
 * Integer markers, where each marker is its own view type. setInterest and setActivity each store
 * their list and rebuild all rows in a fixed order: up to eight interests, a drawer row when there
 * are more than eight, a divider, a title, every fine-line bean, and then a more row.
 * getItemViewType maps each row to a type, and onCreateViewHolder picks the matching holder. The
 * drawer holder's callback splices the remaining interests into the rows, or out again, right
 * after the drawer row.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.acme.travelbox.controller.find.viewHolder.DividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.DrawerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.EmptyDividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindActivityViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindInterestViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindMoreViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	/**
	 * Integer rows carry these values as their own view type, so the values must stay distinct.
	 * resetAllItems adds only the DRAWER, DIVIDER, TITLE and MORE markers.
	 */
	private static final int TYPE_INTEREST = 1;
	private static final int TYPE_ACTIVITY = 2;
	private static final int TYPE_THEME = 7;
	private static final int TYPE_TITLE = 3;
	private static final int TYPE_DIVIDER = 4;
	private static final int TYPE_DRAWER = 5;
	private static final int TYPE_DIVIDER_EMPTY = 6;
	private static final int TYPE_MORE = 10;
	private static final int TYPE_HEADER = 9;

	/**
	 * Holds the rows in display order, including any interests the drawer has spliced in.
	 */
	private List<Object> items = new ArrayList<>();
	private Context mContext;
	private List<FindInterestBean> mInterestBeanList;
	private List<FindFineLineBean> mFindFineLineBeanList;

	public RecommendAdapter(Context context) {
		mContext = context;
	}

	public void setInterest(List<FindInterestBean> interestBeanList) {
		mInterestBeanList = interestBeanList;
		if (interestBeanList != null) {
			for (int i = 0; i < interestBeanList.size(); i++) {
				// Each interest bean is given its position in the full list, and the caller's list
				// is changed in place.
				interestBeanList.get(i).setIndex(i);
			}
		}
		resetAllItems();
	}

	public void setActivity(List<FindFineLineBean> data) {
		mFindFineLineBeanList = data;
		resetAllItems();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_INTEREST) {
			return new FindInterestViewHolder(mContext, parent);
		} else if (viewType == TYPE_ACTIVITY) {
			return new FindActivityViewHolder(mContext, parent);
		} else if (viewType == TYPE_DIVIDER) {
			return new DividerViewHolder(parent);
		} else if (viewType == TYPE_TITLE) {
			return new FindTitleViewHolder(mContext, parent);
		} else if (viewType == TYPE_DRAWER) {
			return new DrawerViewHolder(parent, new DrawerViewHolder.OnDrawerClickListener() {
				@Override
				public void onDrawerClicked(boolean isOpen) {
					if (isOpen) {
						// While closed, rows 0 to 7 are the first eight interests and row 8 is the
						// drawer, so interest i goes to row i+1. With 11 interests, interests 8, 9
						// and 10 land at rows 9, 10 and 11, and the range reported is 9 with a
						// count of 3.
						for (int i = 8; i < mInterestBeanList.size(); i++) {
							items.add(i + 1, mInterestBeanList.get(i));
						}
						notifyItemRangeInserted(9, mInterestBeanList.size() - 8);
					} else {
						// Removing row 9 once for each hidden interest pulls out the rows that
						// follow the drawer; this assumes the drawer is currently open.
						for (int i = 8; i < mInterestBeanList.size(); i++) {
							items.remove(9);
						}
						notifyItemRangeRemoved(9, mInterestBeanList.size() - 8);
					}
				}
			});
		} else if (viewType == TYPE_DIVIDER_EMPTY) {
			return new EmptyDividerViewHolder(parent);
		} else if (viewType == TYPE_MORE) {
			return new FindMoreViewHolder(mContext, parent);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		Object item = items.get(position);
		holder.update(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		// Beans map to their own type, and an Integer row returns its own value as the type.
		if (item instanceof FindInterestBean) {
			return TYPE_INTEREST;
		} else if (item instanceof FindFineLineBean) {
			return TYPE_ACTIVITY;
		} else if (item instanceof Integer) {
			return (int) item;
		}
		return super.getItemViewType(position);
	}


	/**
	 * Rebuilding starts from the closed layout, so any interests the drawer had opened are
	 * dropped.
	 */
	private void resetAllItems() {
		items.clear();
		if (mInterestBeanList != null) {
			// At most eight interests are shown at first; with 5 interests all 5 appear and no
			// drawer row is added.
			for (int i = 0; i < 8 && i < mInterestBeanList.size(); i++) {
				items.add(mInterestBeanList.get(i));
			}

			if (mInterestBeanList.size() > 8) {
				items.add(TYPE_DRAWER);
			}
		}
		items.add(TYPE_DIVIDER);
		items.add(TYPE_TITLE);
		// The divider and title rows are added even when no fine-line data has arrived yet.
		if (mFindFineLineBeanList != null) {
			items.addAll(mFindFineLineBeanList);
		}
		items.add(TYPE_MORE);
	}
}
