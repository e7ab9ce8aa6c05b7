package com.acme.travelbox.widget.autoflow;

import android.view.View;

import java.util.List;

/**
 * Data of a TagFlowLayout: one view per item, made by getView. notifyDataChanged rebuilds the
 * layout's tags after the list changed.
 */
public abstract class TagAdapter<T> {

    private List<T> mDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    void setLayout(TagFlowLayout layout) {
        mLayout = layout;
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
