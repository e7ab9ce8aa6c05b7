/*
 * Lists the picked pictures for a find being edited, using ArrayAdapter's backing list mObjects.
 * Each row shows a local image file with a delete icon. Tapping the icon removes that bean,
 * refreshes the list, then tells the optional DeleteListener. Tapping the row starts the photo
 * picker through the hosting activity's startActivityForResult with request code 16. It passes the
 * row's position and current picture path as extras.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NewFindPicAdapter extends ArrayAdapter<TravelsDetailBean> {
    private DeleteListener mDeleteListener;

    /**
     * Called after the bean has already been removed from the list and the view refreshed.
     */
    public interface DeleteListener {
        void delete(TravelsDetailBean bean);
    }

    class ViewHolder {
        RelativeLayout emptyLayout1;
        TextView textHolder;
        SimpleDraweeView img1;
        RelativeLayout imgContainer1;
        ImageView sc;
        View divider;
        /**
         * Position of the item last bound into this row; ChangeListener reads it to find the item.
         */
        int position;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    private Activity mContext;
    public NewFindPicAdapter(Activity context) {
        mContext = context;
    }

    /**
     * One instance of each listener is shared by every row; rows are told apart by view tags.
     */
    MyListener listener = new MyListener();
    ChangeListener changeListener = new ChangeListener();

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final TravelsDetailBean bean = (TravelsDetailBean) v.getTag();
            // Removal uses the bean taken from the tag, not an index.
            mObjects.remove(bean);
            notifyDataSetChanged();
            // The listener is optional; without one the bean is only dropped from the list.
            if (mDeleteListener != null) {
                mDeleteListener.delete(bean);
            }
        }
    }

    class ChangeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's tag is its ViewHolder, set in getView, which carries the current position.
            ViewHolder holder = (ViewHolder) v.getTag();
            final int position = holder.position;
            final TravelsDetailBean bean = getItem(position);
            final Intent photoPickerIntent;
            boolean hasSelected = false;
            photoPickerIntent = BGAPhotoPickerActivity.newIntent(mContext, null, 1, null, false, hasSelected);
            // These extras identify which row the picked picture is for: its position and its
            // current file path.
            photoPickerIntent.putExtra("findposition", position);
            photoPickerIntent.putExtra("findpicurl", bean.getPicurl());
            // The hosting activity's result handling must match request code 16.
            mContext.startActivityForResult(photoPickerIntent, 16);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates views and creates a holder; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_activity_edit_find_holder1, null);
            holder = new ViewHolder();
            holder.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img1);
            holder.emptyLayout1 = (RelativeLayout) convertView.findViewById(R.id.empty_layout1);
            holder.imgContainer1 = (RelativeLayout) convertView.findViewById(R.id.img_container1);
            holder.textHolder = (TextView) convertView.findViewById(R.id.text_holder1);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.sc = (ImageView)convertView.findViewById(R.id.sc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, recycled rows included, together with the delete icon's tag, so a
        // reused view always points at its current item.
        convertView.setOnClickListener(changeListener);
        final TravelsDetailBean bean = getItem(position);
        // Every row is put into the image state: empty layout, placeholder text and divider
        // hidden; image container and delete icon shown.
        holder.emptyLayout1.setVisibility(View.GONE);
        holder.textHolder.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.sc.setVisibility(View.VISIBLE);
        holder.sc.setTag(bean);
        holder.sc.setOnClickListener(listener);
        holder.imgContainer1.setVisibility(View.VISIBLE);
        holder.img1.setImageURI("file://" + bean.getPicurl());
        holder.position = position;
        return convertView;
    }


    /**
     * Appends after the existing pictures, then refreshes once.
     */
    public void addAllPic(List<? extends TravelsDetailBean> products) {
        mObjects.addAll(products);
        notifyDataSetChanged();

    }
}
