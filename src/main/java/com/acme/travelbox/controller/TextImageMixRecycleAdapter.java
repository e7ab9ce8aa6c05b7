/*
 * Binds the same text/image mix to a RecyclerView, and a tap on any picture opens a photo preview
 * of every image in the list. The first view-holder creation walks the whole item list once,
 * numbering each image item and collecting its URL into a preview list. Binds size each image from
 * its declared dimensions and the parent width captured when an image holder is created. Each
 * image row's tag carries its adapter position, which the shared click listener turns back into
 * the item's image number so the preview opens at that picture.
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
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.util.AbLogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class TextImageMixRecycleAdapter extends
    ArrayRecyclerAdapter<RecyclerView.ViewHolder, TextImageMixBean> {

    /**
     * Held so the click listener can start the preview activity.
     */
    private Context context;

    public TextImageMixRecycleAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, TextImageMixBean
        item) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The click listener reads this tag back as an Integer position, so every bound image
            // row must set it.
            imageViewHolder.itemView.setTag(position);
            try {
                if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
                    double height = Double.parseDouble(item.getHeight());
                    double width = Double.parseDouble(item.getWidth());
                    double aspectRatio = height / width;
                    // parentWidth is set in onCreateViewHolder. Example: an image declared 750
                    // wide and 500 high in a 1080 px parent gets a height of 720 px.
                    imageViewHolder.pic.getLayoutParams().height = ((int) (aspectRatio * parentWidth));
                    imageViewHolder.pic.requestLayout();
                } else {
                    imageViewHolder.pic.getLayoutParams().height = ((int) TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 186, imageViewHolder.pic
                            .getResources().getDisplayMetrics()));
                }

                AbLogUtil.d("activityDetails",
                    "pic:[" + item.getWidth() + "," + item.getHeight() + "]" +
                        "actually imageView :["
                        + imageViewHolder.pic.getWidth()
                        + "," + imageViewHolder.pic.getLayoutParams().height + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                imageViewHolder.pic.setImageURI(Uri.parse(item.getContent()));
            }
        } else {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.text.setText(item.getContent());

        }
    }

    int index = 0;  //图片下标
    /**
     * True until the first onCreateViewHolder call builds the image numbering. Items added after
     * that get no image index and are missing from mImageList.
     */
    boolean initialize = true;
    /**
     * Preview entries are kept in the same order as the image indices, so an index of n on a bean
     * points to element n here.
     */
    ArrayList<TravelsDetailBean> mImageList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (initialize) {
            initialize = false;

            // Example: item types [0,1,0,1] give the second item index 0 and the fourth item index
            // 1, with both URLs appended in that order.
            for (int i = 0; i < mObjects.size(); i++) {
                TextImageMixBean item = mObjects.get(i);
                if (1 == item.getType()) {
                    item.setImageIndex(index);
                    index++;
                    TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                    travelsDetailBean.setPicurl(item.getContent());
                    mImageList.add(travelsDetailBean);
                }
            }

        }

        if (viewType == 1) {
            ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_detail_introduce_image, parent, false));
            // Captured here because onBindViewHolder sizes images from it. It is the parent's
            // measured width at the moment a holder is created.
            parentWidth = parent.getMeasuredWidth();
            holder.itemView.setOnClickListener(listener);
            return holder;
        } else {
            TextViewHolder holder = new TextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_detail_introduce_text, parent, false));
            return holder;
        }
    }

    int parentWidth;

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }



    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag());
            // Directory on external storage that is handed to the preview activity.
            File previewDir = new File(Environment.getExternalStorageDirectory(), "JuHuoDownload");
            // With more than one image, the list preview opens at the tapped picture's index. With
            // exactly one image, the single-image form is used. With no images, nothing opens.
            if (mImageList.size() > 1) {
                context.startActivity(
                    BGAPhotoPreviewActivity.newIntent(context, previewDir, mImageList,
                        mObjects.get(position).getImageIndex(), null));

            } else if (mImageList.size() == 1) {
                context.startActivity(
                    BGAPhotoPreviewActivity.newIntent(context, previewDir, mImageList.get(0),
                        null)
                );

            }


        }
    };


    /**
     * Both holders cast itemView directly, so each layout's root view must be the TextView or the
     * SimpleDraweeView itself.
     */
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
