/*
 * Shows a bottom popup listing departure dates so the user can pick one. The constructor builds
 * the window and adapter once, showing a loading image until onLoadComplete swaps it for the list.
 * setDate supplies the rows. Tapping a row stores its index in the adapter and highlights it. OK
 * then either shows a toast asking for a date, or dismisses the popup and hands the selected
 * PriceDateBean to the listener. The selection is tracked in two places that must agree:
 * isItemSelected in the window and mPosition in the adapter.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.PriceDateBean;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;

import java.util.List;

public class DateSelectorWindow
{
    private ListView listviewdia;
    private LoadingImageView loadingImageView;
    private Activity mParent;
    /**
     * Set by a row tap. It is reset after a confirmed OK on a non-empty list or when rows are replaced.
     */
    private boolean isItemSelected = false;
    private PopupWindow popupWindow;
    private DepartureDateApdapter mDepartureDateAdapter;
    private OnDateSelectedListener mOnDateSelectedListener;

    public interface OnDateSelectedListener
    {
        public void onDateSelected(PriceDateBean dateBean);
    }

    public DateSelectorWindow(Activity parent)
    {
        mParent = parent;
        init();
    }

    /**
     * Hides the loading image and shows the list; the list itself is refreshed separately, by
     * setDate.
     */
    public void onLoadComplete()
    {
        if (loadingImageView != null)
        {
            loadingImageView.setVisibility(View.GONE);
        }
        listviewdia.setVisibility(View.VISIBLE);
    }

    private void init()
    {
        View layout = LayoutInflater.from(mParent).inflate(R.layout.day_select_layout, null);
        listviewdia = (ListView) layout.findViewById(R.id.listview);
        loadingImageView = (LoadingImageView) layout.findViewById(R.id.loadImg);
        listviewdia.setDividerHeight(0);
        mDepartureDateAdapter = new DepartureDateApdapter();
        listviewdia.setAdapter(mDepartureDateAdapter);
        // The loading image shows from the start, until onLoadComplete hides it.
        loadingImageView.setVisibility(View.VISIBLE);
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popwindowAnimation);
            popupWindow.setContentView(layout);
        }
        View cancle = layout.findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v)
            {
                if (popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        });
        View ok = layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // For example, opening the window and pressing OK without tapping a row keeps the
                // window open and only shows a toast.
                if (!isItemSelected)
                {
                    ToastUtil.showToast(v.getContext(), R.string.search_select_departure_date_null);
                }
                else
                {
                    if(mDepartureDateAdapter.getCount() > 0)
                    {
                        // mPosition is not reset here. After reopening, the last row stays
                        // highlighted, but OK still asks for a new tap.
                        isItemSelected =false;
                    }
                    // Dismisses before calling the listener, so the listener can show another
                    // window without this one still on screen.
                    if (popupWindow.isShowing())
                    {
                        popupWindow.dismiss();
                    }
                    if (mOnDateSelectedListener != null)
                    {
                        // Reads the adapter's private mPosition directly; the inner class lets the
                        // outer class do this.
                        mOnDateSelectedListener.onDateSelected(mDepartureDateAdapter.getItem(mDepartureDateAdapter.mPosition));
                    }
                }
            }
        });
    }

    public void show()
    {
        // Checks first so a second call while the popup is visible does nothing.
        if (!popupWindow.isShowing())
        {
            popupWindow.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide()
    {
        popupWindow.dismiss();
    }

    /**
     * True before any setDate call, and after setDate with an empty list.
     */
    public boolean isEmpty()
    {
        return mDepartureDateAdapter.getCount() == 0;
    }

    public void setDate(List<PriceDateBean> date)
    {
        // Replaces all rows and clears mPosition and isItemSelected, so a selection index from the
        // previous list does not carry over to the new one.
        isItemSelected = false;
        mDepartureDateAdapter.mPosition = -1;
        // date must not be null, because the loop below iterates over it.
        mDepartureDateAdapter.clear();
        mDepartureDateAdapter.addAll(date);
        for (PriceDateBean priceDateBean : date){
            Log.e("asd", "asd"+priceDateBean.getDeparttime());
        }
        mDepartureDateAdapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener)
    {
        mOnDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Every getView call inflates a new row and ignores convertView, so rows are never recycled.
     */
    private class DepartureDateApdapter extends ArrayAdapter<PriceDateBean>
    {
        /**
         * -1 means no row has been tapped since the rows were last set.
         */
        private int mPosition = -1;
        /**
         * The text view tapped last. It is turned black before the new tap is recorded, then
         * notifyDataSetChanged recolours every row from mPosition.
         */
        private TextView lastView;
        private View.OnClickListener mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isItemSelected = true;
                if (lastView != null)
                {
                    lastView.setTextColor(Color.rgb(0, 0, 0));
                }
                lastView = (TextView) v;
                // The tag set in getView holds the row index. Tapping the third row, for example,
                // stores 2 in mPosition, and after the refresh that row is drawn in
                // sublist_pressed.
                mPosition = (Integer) lastView.getTag();
                notifyDataSetChanged();
            }
        };

        /**
         * Returns the row at mPosition; it is only meaningful after a row has been tapped.
         */
        public PriceDateBean getSelectItem()
        {
            return getItem(mPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(mParent).inflate(R.layout.list_item_day, parent, false);
            TextView text = (TextView) view.findViewById(R.id.text);
            PriceDateBean departureDate = getItem(position);
            String displayDepartureDate = "";
            // An empty departure time leaves the row text blank.
            if (!StrUtil.isEmpty(departureDate.getDeparttime()))
            {
                // show only the date part before the time
                int cutPos = departureDate.getDeparttime().indexOf(" ");
                // With no space in the value, indexOf returns -1 and the whole string is shown. A
                // value shaped like yyyy-MM-dd HH:mm shows only yyyy-MM-dd.
                displayDepartureDate = cutPos < 0 ? departureDate.getDeparttime()
                        : departureDate.getDeparttime().substring(0, cutPos);
            }
            text.setText(displayDepartureDate);
            Log.e("asd",displayDepartureDate );
            // The tag carries the position for the click listener, which has only the view to go
            // on.
            text.setTag(position);
            text.setOnClickListener(mOnClickListener);
            // Only the row at mPosition is highlighted. With mPosition at -1, every row uses the
            // normal colour.
            if (mPosition == position)
            {
                text.setTextColor(mParent.getResources().getColor(R.color.sublist_pressed));
            }
            else
            {
                text.setTextColor(mParent.getResources().getColor(R.color.sublist_normal));
            }
            return view;
        }
    }
}
