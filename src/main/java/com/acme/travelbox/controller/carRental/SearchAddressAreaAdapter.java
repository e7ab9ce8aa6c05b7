/*
 * Shows one text row per district name and paints the row at mCheckedPosition as selected. The
 * screen changes the selection through setCheckedPosition, which redraws every row; taps are only
 * reported to the RvListener, so the adapter never moves the highlight by itself.
 */
package com.acme.travelbox.controller.carRental;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.base.RvListener;

import java.util.List;

/**
 * Left list of the pick-a-store screen: the nearby group and the city's districts. The checked one
 * is shown highlighted; a tap calls the listener with the row's id and position.
 */
public class SearchAddressAreaAdapter extends RecyclerView.Adapter<SearchAddressAreaAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    private RvListener mListener;
    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called.
     */
    private int mCheckedPosition;

    public SearchAddressAreaAdapter(Context context, List<String> list, RvListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    public void setCheckedPosition(int checkedPosition) {
        mCheckedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_area, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        boolean checked = position == mCheckedPosition;
        holder.mArea.setText(mList.get(position));
        // The selected row gets orange text on white, the others dark grey text on a light grey
        // background, so the selected row stands out from the column.
        holder.mArea.setTextColor(checked ? Color.parseColor("#ffa940") : Color.parseColor("#333333"));
        holder.itemView.setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#f5f5f5"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped row view's id, which comes from the item layout, together with
                // the position captured at bind time.
                mListener.onItemClick(v.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mArea;

        ViewHolder(View itemView) {
            super(itemView);
            mArea = (TextView) itemView.findViewById(R.id.tv_area);
        }
    }
}
