/*
 * Shows a note detail screen as a RecyclerView whose rows are typed by the ActivityDetailEditItem
 * list passed in. Types 1, 2 and 3 reuse the three views given to the constructor, and type 9998
 * inflates a text row. The list is kept by reference, so removeComment and addComment change the
 * caller's list and then refresh every row.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TravelsNoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each of these views is wrapped directly as a holder; a view can have only one parent, so
     * each of types 1 to 3 can be on screen only once at a time.
     */
    private View noteInfo;
    private View comment;
    private View likeList;

    private List<ActivityDetailEditItem> mData;

    public TravelsNoteDetailAdapter(List<ActivityDetailEditItem> mData, View noteInfo, View comment, View likeList) {
        this.mData = mData;
        this.noteInfo = noteInfo;
        this.comment = comment;
        this.likeList = likeList;
    }

    /**
     * Removes whatever item is at index 2, whatever its type, so the comment item has to be third.
     * A list with fewer than three items throws.
     */
    public void removeComment() {
        mData.remove(2);
        notifyDataSetChanged();
    }

    public void addComment() {
        // 3 is the comment item type
        ActivityDetailEditItem commentItem = new ActivityDetailEditItem(3, "");
        // Appended at the end of the list, not at index 2, where removeComment looks for it.
        mData.add(commentItem);
        notifyDataSetChanged();
    }

    int parentWidth;

    /**
     * Any type outside 1, 2, 3 and 9998 gets a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: note info, 2: like list, 3: comment, 9998: text content
        return viewType == 1 ? new RecyclerView.ViewHolder(noteInfo) {
        } :
                viewType == 2 ? new RecyclerView.ViewHolder(likeList) {
                } :
                        viewType == 3 ? new RecyclerView.ViewHolder(comment) {
                        } :
                                viewType == 9998
                                        ? new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false)) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityDetailEditItem data = mData.get(position);
        if (data.getType() == 9999) {
        }
    }


    /**
     * The item's own type field is the view type, so every type in the list must be covered by
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;

        public ImageViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView;
        }
    }
}
