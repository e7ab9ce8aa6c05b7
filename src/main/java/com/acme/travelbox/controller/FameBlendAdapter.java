/*
 * Shows a person's content as a vertical mix of text and image items, choosing the layout from
 * each item's type string, where "1" means image. On the first holder creation it numbers the
 * image items in list order and collects their URLs into mImageList. Image heights are scaled to
 * the parent's width from each item's stated width and height. Tapping an image opens a photo
 * preview: over all collected images at that item's index when there are several, or just the
 * single one.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FameContentBean;
import com.acme.travelbox.util.AbLogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class FameBlendAdapter extends ArrayRecyclerAdapter<RecyclerView.ViewHolder, FameContentBean>{

    private Context context;
    /**
     * Width of the RecyclerView, measured when an image holder is created and used to scale image
     * heights.
     */
    int parentWidth;
    /**
     * Next image index to hand out while numbering image items.
     */
    int index = 0;
    /**
     * Cleared after the first onCreateViewHolder so the numbering runs once, over the items
     * present at that time.
     */
    boolean initialize = true;
    ArrayList<TravelsDetailBean> mImageList = new ArrayList<>();
    public FameBlendAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings must parse as integers; e.g. "1" gives an image row and any other number a
        // text row.
        return Integer.parseInt(getItem(position).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (initialize) {
            initialize = false;
            for (int i = 0; i < mObjects.size(); i++) {
                FameContentBean bean = mObjects.get(i);
                // Example: items typed "0","1","0","1" get image indexes 0 and 1, and mImageList
                // holds their two URLs in that order.
                if ("1".equals(bean.getType())) {
                    bean.setImageIndex(index);
                    index++;
                    TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                    travelsDetailBean.setPicurl(bean.getInfo());
                    mImageList.add(travelsDetailBean);
                }
            }
        }
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_image, parent, false));
            // parentWidth is set only here, so binds use the width measured at the latest image
            // holder creation.
            parentWidth = parent.getMeasuredWidth();
            ((ImageViewHolder) holder).itemView.setOnClickListener(listener);
        }else {
            holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, FameContentBean item) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The adapter position is kept on the view for the click listener.
            imageHolder.itemView.setTag(position);
            try {
                if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
                    // Keeps the picture's aspect: e.g. width "800", height "600" and parentWidth
                    // 1080 give 600 / 800 × 1080 = 810 pixels.
                    imageHolder.pic.getLayoutParams().height = (int) (Double.parseDouble(item.getHeight()) / Double.parseDouble(item.getWidth()) * parentWidth);
                    imageHolder.pic.requestLayout();
                } else {
                    // Without both sizes the height falls back to 186dp converted to pixels.
                    imageHolder.pic.getLayoutParams().height =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 186, imageHolder.pic.getResources().getDisplayMetrics());
                }
                AbLogUtil.d("activityDetails", "pic:[" + item.getWidth() + "," + item.getHeight() + "]actually imageView :[" + imageHolder.pic.getWidth() + "," + imageHolder.pic.getLayoutParams().height + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item.getInfo())) {
                imageHolder.pic.setImageURI(Uri.parse(item.getInfo()));
            }
        }else {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.text.setText(item.getInfo());
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView pic;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The inflated layout root must itself be a SimpleDraweeView, or this cast throws.
            pic = (SimpleDraweeView) itemView;
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder{
        private TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            // Likewise, the text layout's root must be a TextView.
            text = (TextView) itemView;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position comes from the tag set in onBindViewHolder; with several images the preview
            // starts at this item's image index, with one it shows that image, and with none
            // nothing opens.
            int position = (Integer) view.getTag();
            // A directory under external storage, passed to the preview activity with the images.
            File imgPath = new File(Environment.getExternalStorageDirectory(), "JuHuoDownload");
            if(mImageList.size() > 1) {
                context.startActivity(BGAPhotoPreviewActivity.newIntent(context, imgPath, mImageList, mObjects.get(position).getImageIndex(), null));
            } else if(mImageList.size() == 1) {
                context.startActivity(BGAPhotoPreviewActivity.newIntent(context, imgPath, mImageList.get(0), null));
            }
        }
    };
}
