/*
 * RecyclerView adapter that puts a fixed header view at position 0 and the items list after it, so
 * every item index is shifted by one. getItemViewType picks a holder kind from each item's runtime
 * type: a HashMap becomes a title row, and a FindThemeFloorItem becomes a full- or half-span floor
 * row by isFullSpan. onCreateViewHolder builds the matching holder, and onBindViewHolder passes
 * the item to its update method; the header is never bound. setItems swaps the list without
 * notifying, so callers refresh the adapter themselves.
 */
package com.acme.travelbox.controller.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.bean.FindThemeFloorItem;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanThemeFloorViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.HalfSpanThemeFloorViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.TitleViewHolder;

import java.util.HashMap;
import java.util.List;

public class FindThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 1;

    static final int TYPE_TITLE = 2;

    static final int TYPE_ITEM_FULL = 3;

    static final int TYPE_ITEM_HALF = 4;

    private List<Object> items;

    private Context mContext;

    private View mHeader;

    public FindThemeAdapter(Context context, View header) {
        super();
        mContext = context;
        mHeader = header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        switch (viewType) {
            case TYPE_HEADER: {
                // The same header view instance is wrapped each time this view type is created.
                holder = new FullSpanViewHolder(mHeader);
                break;
            }
            case TYPE_TITLE: {
                holder = new TitleViewHolder(parent);
                break;
            }
            case TYPE_ITEM_FULL: {
                holder = new FullSpanThemeFloorViewHolder(parent);
                break;
            }
            case TYPE_ITEM_HALF: {
                holder = new HalfSpanThemeFloorViewHolder(parent);
                break;
            }
        }

        // An unmatched view type leaves holder null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            return;
        }
        ((BaseViewHolder)holder).update(items.get(position - 1));
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = TYPE_HEADER;
        } else {
            Object extra = items.get(position - 1);
            if (extra instanceof HashMap) {
                type = TYPE_TITLE;
            } else if (extra instanceof FindThemeFloorItem) {
                type = ((FindThemeFloorItem)extra).isFullSpan() ? TYPE_ITEM_FULL : TYPE_ITEM_HALF;
            } else {
                // Other item types get the base adapter's default type 0, which matches no case in
                // onCreateViewHolder.
                type = super.getItemViewType(position);
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts 1 row, the header alone; for example, 5 items give 6
        // rows.
        int count = items == null ? 0 : items.size();
        return count + 1;
    }

    public void setItems(List<Object> objects) {
        items = objects;
    }

}
