package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter that shows another adapter's items and lets a subclass put its own rows (headers) before
 * them and (footers) after them. Holders and binding go to the wrapped adapter; its view type is
 * asked with the position inside it, and its change notices are passed on shifted by the header
 * count.
 */
public abstract class RecycleAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mWrapped;

    public RecycleAdapterWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        mWrapped = wrapped;
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int headers = getHeadersCount();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                }
            }
        });
    }

    public abstract int getHeadersCount();

    public abstract int getFooterCount();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    /**
     * position is already the position inside the wrapped adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mWrapped.onBindViewHolder(holder, position);
    }

    /**
     * position is the position in this adapter (headers included).
     */
    @Override
    public int getItemViewType(int position) {
        return mWrapped.getItemViewType(position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return mWrapped.getItemCount();
    }
}
