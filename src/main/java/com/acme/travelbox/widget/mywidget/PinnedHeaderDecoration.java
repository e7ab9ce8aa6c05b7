/*
 * Draws an extra copy of a title row over the list on each onDrawOver pass. It finds the first
 * visible position and walks back to the nearest title at or before it. That title is bound into
 * one cached view holder made by the list's own adapter and drawn at the top, shifted up when the
 * following title reaches it. The same pass reports the top row's group when data and a listener
 * are set. The copy is drawn on the canvas, not attached as a child, so touches reach the rows
 * beneath it.
 */
package com.acme.travelbox.widget.mywidget;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.base.CheckListener;
import com.acme.travelbox.controller.carRental.RightBean;

import java.util.List;

/**
 * Keeps the group title of the rows at the top of a linear RecyclerView pinned there while they
 * scroll under it; the next title pushes it up. Titles are the rows of a registered view type for
 * which the creator answers true. With setmDatas and setCheckListener it also reports the group of
 * the top row (the row's tag) to the listener whenever that group changes.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    private SparseArray<PinnedHeaderCreator> mCreators = new SparseArray<>();
    private List<RightBean> mDatas;
    private CheckListener mCheckListener;
    private String mLastTag;

    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = RecyclerView.NO_POSITION;

    public void registerTypePinnedHeader(int viewType, PinnedHeaderCreator creator) {
        mCreators.put(viewType, creator);
    }

    public void setmDatas(List<RightBean> datas) {
        mDatas = datas;
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only a LinearLayoutManager gives the first visible position used below.
        if (adapter == null || parent.getChildCount() == 0 || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        reportGroup(first);

        int headerPosition = RecyclerView.NO_POSITION;
        // Walking back covers the case where the title row has scrolled off and only its rows
        // show. If no title lies at or before the first row, nothing is pinned.
        for (int i = first; i >= 0; i--) {
            if (isPinnedHeader(parent, adapter, i)) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = getHeaderView(parent, adapter, headerPosition);

        // The next title, when it reaches the pinned one, pushes it up.
        int offset = 0;
        // Children are in layout order, so the first later title found is the next one. Example:
        // with a header 48 px tall, a next title whose top is at 30 px gives an offset of -18, so
        // the pinned copy slides 18 px up. At 48 px or lower it stays put.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && isPinnedHeader(parent, adapter, position)) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), offset + parent.getPaddingTop());
        header.draw(c);
        c.restore();
    }

    private boolean isPinnedHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        // This also filters NO_POSITION (-1), which getChildAdapterPosition returns for rows being
        // removed.
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        PinnedHeaderCreator creator = mCreators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    private View getHeaderView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        // One holder is kept and made anew only when the title's view type changes. Forgetting the
        // position at that point forces a bind.
        if (mHeaderHolder == null || mHeaderHolder.getItemViewType() != viewType) {
            mHeaderHolder = adapter.createViewHolder(parent, viewType);
            mHeaderPosition = RecyclerView.NO_POSITION;
        }
        View header = mHeaderHolder.itemView;
        // Binding, measuring and layout run only when the pinned position changes, not on every
        // frame. The width is the list's inner width. A positive fixed layout height is used
        // exactly; wrap, match or no params let the row take its own height.
        if (mHeaderPosition != position) {
            mHeaderPosition = position;
            adapter.bindViewHolder(mHeaderHolder, position);
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    private void reportGroup(int first) {
        // mDatas is read by adapter position, so it must line up with the adapter. Positions past
        // its end report nothing.
        if (mDatas == null || mCheckListener == null || first >= mDatas.size()) {
            return;
        }
        String tag = mDatas.get(first).getTag();
        // mLastTag keeps the listener from hearing the same group on every frame. A tag must be
        // decimal integer text, since Integer.parseInt throws on anything else.
        if (tag != null && !tag.equals(mLastTag)) {
            mLastTag = tag;
            mCheckListener.check(Integer.parseInt(tag), false);
        }
    }
}
