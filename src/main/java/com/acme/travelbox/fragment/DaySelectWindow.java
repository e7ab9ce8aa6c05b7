/*
 * Shows a full-screen popup, anchored at the bottom, for picking a departure date in an advanced
 * search. The inner adapter subscribes to EventBus from its construction until clear() and
 * rebuilds its list from each SearchDepartureDateEvent. Each rebuild puts "不限" first, then keeps
 * one entry for each distinct text before the first space. Tapping a row highlights it and records
 * it. OK closes the popup only after a tap, or when the list is empty. onClick toggles the popup
 * at the bottom of the view given through setParent.
 */
package com.acme.travelbox.fragment;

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
import com.acme.travelbox.util.StrUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DaySelectWindow extends SublistPopWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private LinearLayout shrinkageButton;
    /**
     * Anchor for showAtLocation. It must be set through setParent before onClick first shows the
     * popup.
     */
    View parentView;
    /**
     * Set true by a row tap, reset by each list refresh and by OK when the list is non-empty. It
     * decides whether OK closes the popup.
     */
    private boolean isItemSelected = false;
    /**
     * Holds the full text of the last tapped entry, not the shortened text that is displayed.
     */
    private String days = "";
    private DepartureDateApdapter mDepartureDateAdapter = null;

    AdvancedSearchFragment callBack;

    /**
     * init uses callBack.getActivity(), so the fragment must be attached when this is constructed.
     */
    public DaySelectWindow(AdvancedSearchFragment callBack) {
        this.callBack = callBack;
        init();
    }

    /**
     * 初始化弹出窗口
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(callBack.getActivity());
        View view = inflater.inflate(R.layout.day_select_layout, null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after a refresh the list is ["不限"] and the count is 1. OK does nothing
                // until a row is tapped; after a tap it closes. The count is 0 only before the
                // first refresh.
                if (isItemSelected || mDepartureDateAdapter.getCount() == 0) {
                    if (mDepartureDateAdapter.getCount() > 0) {
                        // The flag is cleared so that the next OK needs another tap, although
                        // mPosition keeps the highlighted row.
                        isItemSelected = false;
                    }
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setDividerHeight(0);
        mDepartureDateAdapter = new DepartureDateApdapter();
        listview.setAdapter(mDepartureDateAdapter);

        // On the first call popupWindow is null, so the window is built around the inflated view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            // Uses a semi-transparent dark backdrop; with a background set and focus enabled,
            // outside touches and Back dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popwindowAnimation);
            popupWindow.setContentView(view);
        }
    }

    /*
     * 显示或关闭弹窗
     */
    @Override
    public void onClick(View v) {
        // Acts as a toggle: it shows the popup when hidden and dismisses it when showing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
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
        this.parentView = view;
    }

    @Override
    public boolean isliving() {
        // Always reports false.
        return false;
    }


    /**
     * Unregisters the adapter from EventBus; after this call no further date refreshes arrive.
     */
    public void clear() {
        if (mDepartureDateAdapter != null) {
            mDepartureDateAdapter.clear();
        }

    }

    class Holder {
        public TextView text;
    }


    private class DepartureDateApdapter extends BaseAdapter {
        TextView lastView;
        /**
         * -1 means no row is highlighted. Each refresh resets it to -1.
         */
        private int mPosition = -1;
        private List<String> mDepartureDateList = new ArrayList<String>();


        public DepartureDateApdapter() {
            // The adapter receives SearchDepartureDateEvent from construction until clear()
            // unregisters it.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row; convertView is not reused.
            View view = LayoutInflater.from(callBack
                    .getActivity()).inflate(
                    R.layout.list_item_day, null);
            final TextView text = (TextView) view.findViewById(R.id.text);

            String departureDate = mDepartureDateList.get(position);

            String displayDepartureDate = "";

            // A null or empty entry is shown as blank text.
            if (!StrUtil.isEmpty(departureDate)) {

                if (!departureDate.equals("不限")) {
                    // Other entries are shown only up to the first space, e.g. "A B" displays as
                    // "A".
                    int cutPos = departureDate.indexOf(" ");
                    displayDepartureDate = departureDate.substring(0, cutPos);
                } else {
                    displayDepartureDate = "不限";
                }
            }


            text.setText(displayDepartureDate);
            // The position is stored as the tag so the click handler can read it back.
            text.setTag(position);
            text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isItemSelected = true;
                    if (lastView != null) {
                        lastView.setTextColor(Color.rgb(0, 0, 0));
                    }
                    lastView = (TextView) v;
                    // Recording mPosition and calling notifyDataSetChanged makes every row redraw,
                    // so only this row gets the pressed colour.
                    mPosition = (Integer) lastView.getTag();
                    days = mDepartureDateList.get((Integer) text.getTag());
                    notifyDataSetChanged();
                }
            });
            if (mPosition == position) {
                text.setTextColor(callBack.getResources()
                        .getColor(R.color.sublist_pressed));
            } else {
                text.setTextColor(callBack.getResources()
                        .getColor(R.color.sublist_normal));
            }
            return view;
        }


        public String getSubString(String date) {
            // Returns the text before the first space; duplicate checks compare these prefixes.
            int cutPos = date.indexOf(" ");
            date = date.substring(0, cutPos);
            return date;
        }


        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onDeptureDateRefreshEvent(SearchDepartureDateEvent searchDepartureDateEvent) {

            if (searchDepartureDateEvent != null) {
                List<String> departureList = searchDepartureDateEvent.getSearchDepartureDateList();
                // A refresh drops the previous list and the selection, then starts again with "不限"
                // as the first entry.
                mDepartureDateList.clear();
                mPosition = -1;
                isItemSelected = false;
                mDepartureDateList.add("不限");

                if (departureList != null && departureList.size() > 0) {

                    /**
                     * 去重，筛选
                     */
                    for (String departure : departureList) {
                        boolean isDuplicate = false;
                        if (mDepartureDateList.size() <= 0) {
                            mDepartureDateList.add(departure);
                        } else {
                            // isDuplicate is set when an earlier entry has the same text before the
                            // first space, so only the first entry for each day is kept.
                            for (String selected : mDepartureDateList) {

                                // "不限" is skipped in the comparison, so it never counts as a
                                // duplicate of a real date.
                                if (!selected.equals("不限")) {

                                    if (getSubString(selected).equals(getSubString(departure))) {

                                        isDuplicate = true;
                                        break;

                                    }
                                }


                            }
                            if (!isDuplicate) {

                                mDepartureDateList.add(departure);

                            }
                        }

                    }
                }
                // Redraws the list with the rebuilt entries and no row highlighted.
                notifyDataSetChanged();
            }
        }


    }

}
