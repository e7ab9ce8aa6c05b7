/*
 * A full-screen dimmed popup that lists sort options for an AdvancedSearchFragment. The
 * constructor builds the popup through init(). onClick toggles it, anchored at the view given to
 * setParent(), so setParent() must run before the first click. Tapping a row highlights it,
 * remembers its position, asks the fragment to search with SEARCH_WITH_SORT and that position as a
 * string, dismisses the popup, and logs an analytics event numbered position + 13. The adapter
 * also has an EventBus handler that rebuilds the list from a SearchDaysEvent.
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
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.event.SearchDaysEvent;
import com.acme.travelbox.fragment.AdvancedSearchFragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TravelDayWindow extends SublistPopWindow implements View.OnClickListener{

    private PopupWindow popupWindow;

    private boolean isItemSelected=false;

    private LinearLayout shrinkageButton;

    /**
     * Text of the row clicked last.
     */
    private String days="";

    private DaysApdapter mDaysAdapter=null;

    /**
     * Anchor for showAtLocation. It is null until setParent() is called.
     */
    View view;

    AdvancedSearchFragment callBack;
    public TravelDayWindow(AdvancedSearchFragment advancedSearchFragment) {
        callBack = advancedSearchFragment;
        init();
    }

    /**
     * Called once, from the constructor, so popupWindow is always null here and gets created. The
     * shrink control dismisses the popup only while it is showing.
     */
    public void init(){

        View solid = LayoutInflater.from(callBack.getActivity())
                .inflate(R.layout.travel_day_popwindow_layout,null);

        solid.findViewById(R.id.shrink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        ListView listviewdia=(ListView) solid.findViewById(R.id.listview);
        listviewdia.setDividerHeight(0);
        mDaysAdapter=new DaysApdapter();
        listviewdia.setAdapter(mDaysAdapter);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(solid,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#50000000")));
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popwindowAnimation);
            popupWindow.setContentView(solid);
        }

    }

    /**
     * Toggles the popup: shows it anchored at the bottom of the parent view, or dismisses it if it
     * is already showing.
     */
    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing() == false) {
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
        this.view=view;
    }

    @Override
    public boolean isliving() {
        return false;
    }

    class Holder{
        public TextView text;
    }

    /**
     * mPosition is -1 until a row is tapped, and while it is -1 every row uses the normal colour.
     * The five default entries have positions 0 to 4, and that position is the sort key sent to
     * the fragment.
     */
    private class DaysApdapter extends BaseAdapter{

        private List<String> mSearchDaysList = new ArrayList<>();

        private int mPosition=-1;
        public DaysApdapter() {
            mSearchDaysList.add("最新发布");
            mSearchDaysList.add("人气最高");
            mSearchDaysList.add("最近出发");
            mSearchDaysList.add("价格从低到高");
            mSearchDaysList.add("价格从高到低");
        }
        @Override
        public int getCount() {
            return mSearchDaysList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchDaysList.get(position); 
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public void clear() {
        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A fresh row is inflated on every call, so convertView is never reused.
            convertView = LayoutInflater.from(callBack.getActivity())
                    .inflate(R.layout.list_item_day,null);
            TextView text=(TextView) convertView.findViewById(R.id.text);
            // The tag carries the row position, so the click handler can read it back from the
            // clicked view.
            text.setTag(position);

            if(mSearchDaysList.get(position).equals("不限")){
                text.setText( mSearchDaysList.get(position));
            }else{
                text.setText(mSearchDaysList.get(position));
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is reset to black at once. notifyDataSetChanged() then
                    // rebuilds the rows, colouring them from mPosition. For example, tapping the
                    // third row sends "2" to doSearch and logs event "15".
                    isItemSelected=true;
                    if(null!=lastView){
                        lastView.setTextColor(Color.rgb(0, 0, 0));
                    }
                    lastView=(TextView) v;
                    mPosition=(Integer)lastView.getTag(); 
                    days=lastView.getText().toString();
                    notifyDataSetChanged();
                    callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_SORT,mPosition+"","");
                    popupWindow.dismiss();
                    AnalyticalProxy.onEvent(parent.getContext(),String.valueOf(mPosition+13));
                }
            });
            if (this.mPosition == position) {
                text.setTextColor(callBack.getResources().getColor(R.color.sublist_pressed));
            } else {
                text.setTextColor(callBack.getResources().getColor(R.color.sublist_normal));
            }
            return convertView;
        }
        /**
         * Clears the list, puts "不限" first, and appends the incoming values sorted by their float
         * value. For example, "7", "3.5", "10" become 3.5, 7, 10, whereas a string sort would give
         * "10", "3.5", "7". Every entry moves down one position. A value that does not parse as a
         * float throws NumberFormatException.
         */
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onTravelDaysRefreshEvent(SearchDaysEvent searchDaysEvent){
            if(null!=searchDaysEvent){
                List<String> searchDaysList = searchDaysEvent.getSearchDaysList();
                mSearchDaysList.clear();
                mSearchDaysList.add("不限");
                if(null!=searchDaysList&&searchDaysList.size()>0){
                    Collections.sort(searchDaysList, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return Float.compare(Float.parseFloat(lhs),Float.parseFloat(rhs));
                        }
                    });
                    mSearchDaysList.addAll(searchDaysList);
                }
                notifyDataSetChanged();
            }
        }
        /**
         * The TextView of the row clicked last, shared across all rows, so the next click can
         * reset its colour.
         */
        private TextView lastView;

    }

    public void clear(){
        if(null!=mDaysAdapter) mDaysAdapter.clear();
    }
}
