package com.acme.travelbox.controller.activityDetailEdit;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Hands drags and swipes of an ItemTouchHelper on to the list's adapter. By default rows are
 * dragged up and down (long press) and not swiped; setMovementFlags changes that, e.g. (0,
 * START | END) for swipe-to-delete lists.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Implemented by adapters whose rows can be moved or swiped away.
     */
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }

    private ItemTouchHelperAdapter mAdapter;
    private int mDragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    private int mSwipeFlags = 0;

    public ItemDragHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    public void setMovementFlags(int dragFlags, int swipeFlags) {
        mDragFlags = dragFlags;
        mSwipeFlags = swipeFlags;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(mDragFlags, mSwipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mDragFlags != 0;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeFlags != 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
