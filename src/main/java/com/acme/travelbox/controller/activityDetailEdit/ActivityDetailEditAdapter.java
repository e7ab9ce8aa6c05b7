/*
 * Shows an editable list of text and image blocks that can be reordered, and keeps the backing
 * list in step with every edit. An edit click remembers the clicked item in mModifyData and starts
 * the photo picker or TextEditActivity through the host fragment. The fragment must pass its
 * onActivityResult on to this adapter, which then replaces the remembered item in place. Drag
 * moves and swipe dismissals arrive through ItemTouchHelperAdapter. Edit results and delete clicks
 * raise the host's dataChanged flag when the host is an ActivityDetailEditFragment.
 */
package com.acme.travelbox.controller.activityDetailEdit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TextEditActivity;
import com.acme.travelbox.fragment.ActivityDetailEditFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityDetailEditAdapter extends RecyclerView.Adapter<ActivityDetailEditAdapter.BaseViewHolder> implements ItemDragHelperCallback.ItemTouchHelperAdapter {

    /**
     * These row view types differ from ActivityDetailEditItem's type values, so getItemViewType
     * maps one set onto the other.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_TEXT = 1;
    public static final int REQUEST_CHANGE_PIC=999;
    public static final int REQUEST_CHANGE_TEXT=998;
    private ArrayList<ActivityDetailEditItem> mItems;
    private Fragment mParent;
    /**
     * Holds the item whose edit button was clicked last. ActivityDetailEditItem keeps Object's
     * equals, so indexOf finds this exact instance.
     */
    private Object mModifyData;

    /**
     * A null list is replaced by an empty one, so later code needs no null check. A non-null list
     * is used as is, not copied, so the caller sees every later change.
     */
    public ActivityDetailEditAdapter(Fragment parent, ArrayList<ActivityDetailEditItem> defaultItems) {
        mItems = defaultItems;
        if (mItems==null){
            mItems=new ArrayList<>();
        }
        mParent = parent;
    }

    public void addPic(String url) {
        mItems.add(new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_IMAGE, url));
    }

    public void addText(String text) {
        mItems.add(new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_TEXT, text));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (viewType == TYPE_IMAGE) {
            viewHolder = new ImageViewHolder(parent.getContext());
        } else if (viewType == TYPE_TEXT) {
            viewHolder = new TextViewHolder(parent.getContext());
        }
        // One shared listener serves every row and finds its row through the view tag.
        viewHolder.edit.setOnClickListener(mOnClickListener);
        viewHolder.drag.setOnClickListener(mOnClickListener);
        viewHolder.delete.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ActivityDetailEditItem item = mItems.get(position);
        // Tags and data are set on every bind, because a recycled holder may now show a different
        // item.
        holder.edit.setTag(holder);
        holder.drag.setTag(holder);
        holder.delete.setTag(holder);
        holder.data=item;
        if (item.getType() == ActivityDetailEditItem.TYPE_TEXT) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.textView.setText(item.getText());
        } else {
            ImageViewHolder holder1=(ImageViewHolder)holder;
            // a local file path takes precedence over the server url
            String url = TextUtils.isEmpty(item.getText())?item.getSeverUrl():"file://" + item.getText();
            holder1.simpleDraweeView.setImageURI(url);
        }


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        ActivityDetailEditItem item = mItems.get(position);
        return item.getType() == ActivityDetailEditItem.TYPE_IMAGE ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries. For a drag that moves one slot at a time, this is the same as a
        // move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes by position for a swipe. This path does not touch the host's dataChanged flag.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Other request codes and results that are not OK are ignored. The picked image's picurl is
     * stored as the item's text, and the whole list is redrawn even when nothing was replaced.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        if (requestCode==REQUEST_CHANGE_PIC&&resultCode==Activity.RESULT_OK){
            ArrayList<TravelsDetailBean>bean=BGAPhotoPickerActivity.getSelectedImages(data);
            // The index is -1 when the remembered item was removed in the meantime, for example by
            // a swipe, and then nothing is replaced.
            int index=mItems.indexOf(mModifyData);
            if (bean!=null&&!bean.isEmpty()&&index>=0){
                mItems.set(index,new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_IMAGE,bean.get(0).getPicurl()));
            }
            notifyDataSetChanged();

            if (mParent instanceof ActivityDetailEditFragment){
                ((ActivityDetailEditFragment)mParent).dataChanged=true;
            }
        }else if (requestCode==REQUEST_CHANGE_TEXT&&resultCode== Activity.RESULT_OK){
            int index=mItems.indexOf(mModifyData);
            if (index>=0){
                // The edited text comes from the "result" extra. A new item replaces the old one
                // instead of changing it.
                mItems.set(index,new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_TEXT,data.getStringExtra("result")));
            }
            notifyDataSetChanged();

            if (mParent instanceof ActivityDetailEditFragment){
                ((ActivityDetailEditFragment)mParent).dataChanged=true;
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            BaseViewHolder holder = (BaseViewHolder) v.getTag();
            if (holder != null) {
                ActivityDetailEditItem bean = (ActivityDetailEditItem)holder.data;
                if (v.getId() == R.id.edit) {
                    if (ActivityDetailEditItem.TYPE_IMAGE == bean.getType()){
                        Intent intent=BGAPhotoPickerActivity.newIntent(mParent.getActivity(),null,1,null,false);
                        mParent.startActivityForResult(intent,REQUEST_CHANGE_PIC);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(mParent.getActivity(), TextEditActivity.class);
                        intent.putExtra("default",bean.getText());
                        mParent.startActivityForResult(intent,REQUEST_CHANGE_TEXT);
                    }

                    // Remembered for onActivityResult. A later edit click overwrites it, so only
                    // the most recently started edit is applied.
                    mModifyData=bean;
                } else if (v.getId() == R.id.delete) {
                    // The index is taken before removal because notifyItemRemoved needs the old
                    // position. The flag is set even if the item was not in the list.
                    int index=mItems.indexOf(bean);
                    if (mItems.remove(bean)) {
                        notifyItemRemoved(index);
                    }
                    if (mParent instanceof ActivityDetailEditFragment){
                        ((ActivityDetailEditFragment)mParent).dataChanged=true;
                    }
                }
            }
        }
    };

    /**
     * Both row layouts must contain views with the ids edit, drag and delete, because
     * onCreateViewHolder attaches a listener to all three.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        View edit;
        View drag;
        View delete;
        Object data;

        public BaseViewHolder(View itemView) {
            super(itemView);
            edit = itemView.findViewById(R.id.edit);
            drag = itemView.findViewById(R.id.drag);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    private static class ImageViewHolder extends BaseViewHolder {
        SimpleDraweeView simpleDraweeView;

        ImageViewHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.item_activity_detail_edit_image, null, false));
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }


    private static class TextViewHolder extends BaseViewHolder {
        TextView textView;

        TextViewHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.item_activity_detail_edit_text, null, false));
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Returns the live list, so callers read the current order and content after drags, edits and
     * deletes.
     */
    public ArrayList<ActivityDetailEditItem> getItems() {
        return mItems;
    }
}
