/*
 * Nests a horizontal RecyclerView inside one full-width row of the outer list. The row view is
 * created in code, and the inner DaRenAdapter inflates item_find_daren for each expert with the
 * outer holder's context. Each update swaps the adapter's whole list and redraws it.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width horizontal row of experts, fed by one list of HomePageBeans (head picture and name).
 * A tap on an expert opens the expert's page (guid is the user, expertid the expert).
 */
public class FindDaRenViewHolder extends FullSpanViewHolder {
    private Context mContext;
    /**
     * Created with the holder, before the constructor body runs; its list starts empty, so it
     * shows nothing until the first update.
     */
    private DaRenAdapter mAdapter = new DaRenAdapter();

    public FindDaRenViewHolder(Context context, ViewGroup parent) {
        super(createList(context));
        mContext = context;
        ((RecyclerView) itemView).setAdapter(mAdapter);
    }

    private static View createList(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Staggered-grid layout params with match-parent width, as the outer list needs for a
        // full-span row, and wrap-content height so the row is as tall as the expert items.
        recyclerView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return recyclerView;
    }

    @Override
    protected void onUpdate(Object extra) {
        // The bound item is taken as the expert list itself; the reference is stored as is, not
        // copied, so later changes to that list show after the next notify.
        mAdapter.mItems = (List<HomePageBean>) extra;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it reads the outer holder's mContext both to inflate items
     * and to start activities.
     */
    private class DaRenAdapter extends RecyclerView.Adapter<DaRenItemHolder> {
        List<HomePageBean> mItems = new ArrayList<>();

        @Override
        public DaRenItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DaRenItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_find_daren, parent, false));
        }

        @Override
        public void onBindViewHolder(DaRenItemHolder holder, int position) {
            final HomePageBean bean = mItems.get(position);
            holder.mPic.setImageURI(bean.getHeadpicurl());
            holder.mName.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page intent is built from the expert's guid and expertid and started on
                    // the holder's context.
                    mContext.startActivity(JumpDelegateUtil.userDetailPage(bean.getGuid(), bean.getExpertid()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    static class DaRenItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mPic;
        TextView mName;

        DaRenItemHolder(View itemView) {
            super(itemView);
            mPic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
