// Stand-in for PinnedSectionItemDecoration (oushangfeng, not served): keeps the last section row (the
// rows of the given view type) at or above the first visible row drawn at the top of a vertical
// RecyclerView; the next section row pushes it up. Taps on the drawn header go to the
// OnHeaderClickListener.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

/**
 * Draws the nearest section row at or above the first visible child over the list's top, from one
 * reused holder bound again when that position, the adapter or its data changes. The header is
 * measured at the list's inner width, and the next section row on screen pushes it up by their
 * overlap. Each draw empties mHeaderRect first, so touches pass to the list when nothing is drawn;
 * a touch going down inside it is taken from the list and its tap, double tap or long press
 * reaches the listener with the header's id and position.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeaderType;
    private final OnHeaderClickListener mHeaderClickListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private final Rect mHeaderRect = new Rect();
    private GestureDetector mGestureDetector;

    // any change of the list binds the header again
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mHeaderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    private PinnedHeaderItemDecoration(Builder builder) {
        mHeaderType = builder.mHeaderType;
        mHeaderClickListener = builder.mHeaderClickListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mRecyclerView != parent) {
            attach(parent);
        }
        mHeaderRect.setEmpty();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter;
            mHeaderHolder = null;
            mHeaderPosition = RecyclerView.NO_POSITION;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
        }
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && (position >= adapter.getItemCount() || adapter.getItemViewType(position) != mHeaderType)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        View header = headerView(parent, adapter, position);
        int top = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && childPosition != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(childPosition) == mHeaderType) {
                top = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + top);
        header.draw(c);
        c.restore();
        mHeaderRect.set(parent.getPaddingLeft(), parent.getPaddingTop() + top,
                parent.getPaddingLeft() + header.getWidth(), parent.getPaddingTop() + top + header.getHeight());
    }

    // the section row at position, bound and laid out at the list's width
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.createViewHolder(parent, mHeaderType);
        }
        if (mHeaderPosition != position) {
            mHeaderPosition = position;
            adapter.bindViewHolder(mHeaderHolder, position);
            View view = mHeaderHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return mHeaderHolder.itemView;
    }

    private void attach(RecyclerView parent) {
        mRecyclerView = parent;
        mGestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mHeaderClickListener != null) {
                    View header = mHeaderHolder.itemView;
                    mHeaderClickListener.onHeaderClick(header, header.getId(), mHeaderPosition);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mHeaderClickListener != null) {
                    View header = mHeaderHolder.itemView;
                    mHeaderClickListener.onHeaderDoubleClick(header, header.getId(), mHeaderPosition);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mHeaderClickListener != null) {
                    View header = mHeaderHolder.itemView;
                    mHeaderClickListener.onHeaderLongClick(header, header.getId(), mHeaderPosition);
                }
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private boolean mOnHeader;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mOnHeader = mHeaderRect.contains((int) e.getX(), (int) e.getY());
                }
                if (mOnHeader) {
                    mGestureDetector.onTouchEvent(e);
                }
                return mOnHeader;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                mGestureDetector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {

        private final int mHeaderType;
        private OnHeaderClickListener mHeaderClickListener;

        /** headerType: the view type of the section rows that pin. */
        public Builder(int headerType) {
            mHeaderType = headerType;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            mHeaderClickListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
