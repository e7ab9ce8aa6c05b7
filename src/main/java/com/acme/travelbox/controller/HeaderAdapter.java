/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them, each header or footer being a single View shown as its own row. Positions run
 * headers first, then the wrapped items, then footers. View types encode a header or footer by
 * their top four bits and its index in the low 28 bits, and onCreateViewHolder decodes them back
 * to the stored View. Wrapped positions are shifted by the header count before binding passes to
 * the superclass.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器的包装适配器，原理在Adapter上添加HeaderView, FooterView的支持
 * <p/>
 * 该包装适配器包装任意Adapter,在子Adapter上添加Header和Footer的支持,
 * Header和Footer的数据类型应该为任意的View的子类
 * HeaderAdapter的整体结构：
 * <table border="1" width="100%">
 * <tr>
 * <td>HeaderView</td>
 * </tr>
 * <tr>
 * <td>Item</td>
 * </tr>
 * <tr>
 * <td>FooterView</td>
 * </tr>
 * </table>
 */
public class HeaderAdapter extends RecycleAdapterWrapper {

    /**
     * Top-nibble tags for generated view types; the low 28 bits carry the header or footer index.
     */
    private static final int TYPE_HEADER = 0xE0000000;

    private static final int TYPE_FOOTER = 0xF0000000;

    private final List<View> mHeader;

    private final List<View> mFooter;

    public HeaderAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        super(wrapped);
        this.mHeader = new ArrayList<>();
        this.mFooter = new ArrayList<>();
    }


    /**
     * 添加Header View
     *
     * @param header Header view instance
     */
    public void addHeaderView(View header) {
        addHeaderOrFoot(header, true);
    }

    /**
     * 添加Footer View
     *
     * @param footer Footer view instance
     */
    public void addFooterView(View footer) {
        addHeaderOrFoot(footer, false);
    }

    /**
     * 移除Header View
     *
     * @param header Header view instance
     */
    public void removeHeaderView(View header) {
        removeHeaderOrFoot(header, true);
    }

    /**
     * 移除Footer View
     *
     * @param footer Footer view instance
     */
    public void removeFooterView(View footer) {
        removeHeaderOrFoot(footer, false);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder re;
        // Masking keeps the top four bits. For example, type 0xE0000001 has tag TYPE_HEADER and
        // index 1, so the second header View becomes the holder's itemView.
        final int realType = (viewType & 0xF0000000);
        if (realType == TYPE_HEADER || realType == TYPE_FOOTER) {
            // 该类型是HeaderAdapter自定义的类型
            final int position = viewType & 0x0FFFFFFF;
            View header;
            if (realType == TYPE_HEADER) {
                header = mHeader.get(position);
            } else {
                header = mFooter.get(position);
            }
            re = new HeaderViewHolder(header);
        } else {
            re = super.onCreateViewHolder(parent, viewType);
        }
        return re;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders have nothing to bind. Other positions are shifted down by the
        // header count, so with two headers, position 2 binds wrapped item 0.
        if (holder instanceof HeaderAdapter.HeaderViewHolder) {
            // Header和Footer无需绑定
        } else {
            // 在调用上级Adapter
            super.onBindViewHolder(holder, position - mHeader.size());
        }
    }

    @Override
    public final int getItemViewType(int position) {
        final int re;
        if (isHeader(position)) {
            re = getHeaderType(position);
        } else if (isFooter(position)) {
            re = getFooterType(position);
        } else {
            // A type from the superclass whose top four bits equal either tag would be decoded as
            // a header or footer, so it is rejected.
            re = super.getItemViewType(position);
            final int realType = re & 0xF0000000;
            if (realType == TYPE_HEADER || realType == TYPE_FOOTER) {
                //The TYPE value of wrapped Adapter's item will be conflict
                throw new IllegalArgumentException("The viewType value should in 0x00000000 - 0xDFFFFFFFF ");
            }
        }

        return re;
    }


    @Override
    public int getItemCount() {
        return mHeader.size() + super.getItemCount() + mFooter.size();
    }

    private boolean addHeaderOrFoot(View item, boolean header) {
        final boolean re;
        final List<View> viewSet = header ? mHeader : mFooter;
        // A View already in the list is not added again, and the call returns false without
        // notifying. A new header goes after the existing headers; a new footer becomes the last
        // row.
        if (viewSet.contains(item)) {
            re = false;
        } else {
            re = viewSet.add(item);
            if (re) {
                if (header) {
                    notifyItemInserted(viewSet.size() - 1);
                } else {
                    notifyItemInserted(getItemCount() - 1);
                }
            }
        }
        return re;
    }

    private boolean removeHeaderOrFoot(View item, boolean header) {
        final boolean re;
        final List<View> viewSet = header ? mHeader : mFooter;
        int position = viewSet.indexOf(item);
        if (position >= 0) {
            re = viewSet.remove(item);
            if (re) {
                if (header) {
                    notifyItemRemoved(position);
                } else {
                    // A footer's adapter position is offset by all headers and wrapped items.
                    notifyItemRemoved(mHeader.size() + super.getItemCount() + position);
                }
            }
        } else {
            re = false;
        }
        return re;
    }


    /**
     * 某一位置是否是Header对应的View
     */
    public boolean isHeader(int position) {
        int size = mHeader.size();
        return size > 0 && position < size;
    }

    public boolean isFooter(int position) {
        int size = mFooter.size();
        // The last mFooter.size() positions of the total count are footers.
        return size > 0 && position >= getItemCount() - size;
    }

    @Override
    public int getHeadersCount() {
        return mHeader.size();
    }

    @Override
    public int getFooterCount() {
        return mFooter.size();
    }

    private int getHeaderType(int position) {
        int re = 0;
        // Rejects indexes that would spill into the top four bits and clash with the tag.
        if ((position >> 28 & 0xf) > 0) {
            throw new IllegalArgumentException("header count must less than 0x0FFFFFFF");
        }
        re = position | TYPE_HEADER;
        return re;
    }

    private int getFooterType(int position) {
        int re = 0;
        // Converts the adapter position to a footer index. With 2 headers, 5 items and 2 footers
        // the count is 9, so position 7 gives 2 + 7 - 9 = 0, the first footer.
        final int index = mFooter.size() + position - getItemCount();
        if ((index >> 28 & 0xf) > 0) {
            throw new IllegalArgumentException("footer count must less than 0x0FFFFFFF");
        }
        re = index | TYPE_FOOTER;
        return re;
    }


    /**
     * Holder for header and footer rows; the adapter's onBindViewHolder skips it, so its View is
     * shown exactly as added.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void onBindViewHolder() {
            //preserver
        }
    }
}
