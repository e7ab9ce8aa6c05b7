/*
 * Turns a flat list of RightBeans into two row kinds chosen by each bean's isTitle flag:
 * getItemViewType picks the kind, onCreateViewHolder the layout, and onBindViewHolder fills either
 * the title or the store fields. Only store rows get a click listener, set on their content view,
 * which reports the position to the RvListener.
 */
package com.acme.travelbox.controller.carRental;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.base.RvListener;

import java.util.List;

/**
 * Store list of the pick-a-store screen: group titles (view type 0, pinned by
 * PinnedHeaderDecoration) and stores (type 1: name, address, distance). A tap on a store calls the
 * listener with R.id.content and the row's position.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_STORE = 1;

    private Context mContext;
    private List<RightBean> mDatas;
    private RvListener mListener;

    public StoreListAdapter(Context context, List<RightBean> datas, RvListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean, so the list order alone decides where groups start;
        // for example [title, store, store, title] gives types 0, 1, 1, 0.
        return mDatas.get(position).isTitle() ? TYPE_TITLE : TYPE_STORE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_store_title : R.layout.item_store;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RightBean bean = mDatas.get(position);
        if (bean.isTitle()) {
            holder.mName.setText(bean.getTitleName());
            // Title rows show only the group title and stop here, so no click listener is set on
            // them.
            return;
        }
        holder.mName.setText(bean.getName());
        holder.mAddress.setText(bean.getSelladdr());
        holder.mJuli.setText(bean.getJuli());
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports R.id.content rather than the clicked view's own id, together with the
                // position captured at bind time.
                mListener.onItemClick(R.id.content, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mContent;
        TextView mName;
        TextView mAddress;
        TextView mJuli;

        ViewHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.content);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mJuli = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
