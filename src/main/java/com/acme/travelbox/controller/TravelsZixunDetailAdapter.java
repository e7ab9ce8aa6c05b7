/*
 * Shows a news detail page as a fixed list of four rows, each a view handed in by the caller:
 * position 0 is the web view, 1 the user actions, 2 the like list and 3 the comments. The position
 * doubles as the view type. Nothing is bound here because every row's content is managed outside
 * the adapter.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Travels 资讯页面的详情adapter
 */
public class TravelsZixunDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BridgeWebView mWebView;
    private View comment, likeList, userAction;

    /**
     * The arguments come in the order userAction, likeList, comment, unlike
     * TravelsStrategyDetailAdapter's userAction, comment, likeList.
     */
    public TravelsZixunDetailAdapter(BridgeWebView mWebView, View userAction, View likeList, View comment) {
        this.mWebView = mWebView;
        this.userAction = userAction;
        this.comment = comment;
        this.likeList = likeList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new RecyclerView.ViewHolder(mWebView) {
            };
        } else if (viewType == 1) {
            viewHolder = new RecyclerView.ViewHolder(userAction) {
            };
        } else if (viewType == 2) {
            viewHolder = new RecyclerView.ViewHolder(likeList) {
            };
        } else if (viewType == 3) {
            viewHolder = new RecyclerView.ViewHolder(comment) {
            };
        }else{
            viewHolder = new TravelsStrategyDetailAdapter.TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

}
