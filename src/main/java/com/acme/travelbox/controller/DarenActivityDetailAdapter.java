/*
 * Feeds a RecyclerView with one fixed header view at position 0, followed by the items of the
 * supplied list, each shown as either an image row or a text row. Position 0 has view type -1 and
 * is never bound. Every other position p reads list element p-1, so the item count is the list
 * size plus one. Image rows load through Fresco and, once the image arrives, set their height to
 * keep its aspect ratio at the width from AppUtil.getWH. Rows with no server URL go back to the
 * height their layout declared.
 */
package com.acme.travelbox.controller;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.AppUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public class DarenActivityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int parentWidth;
    private List<ActivityDetailEditItem> mData;
    /**
     * Wrapped as-is in an anonymous holder, so this same View instance is what appears at position
     * 0.
     */
    private View header;

    public DarenActivityDetailAdapter(View header, List<ActivityDetailEditItem> data) {
        this.header = header;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the header type returned by getItemViewType; any type other than TYPE_IMAGE
        // becomes a text row.
        return viewType == -1
                ?
                new RecyclerView.ViewHolder(header) {
                }
                : viewType == ActivityDetailEditItem.TYPE_IMAGE
                ? new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_detail_introduce_image, parent, false))
                : new TextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_detail_introduce_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, whose content is built elsewhere, so there is nothing to bind
        // there.
        if (position != 0) {
            ActivityDetailEditItem data = mData.get(position - 1);
            if (holder instanceof ImageViewHolder) {
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                if (!TextUtils.isEmpty(data.getSeverUrl())) {
                    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            // Without imageInfo there are no dimensions to scale from, so the
                            // current height is kept.
                            if (imageInfo == null) {
                                return;
                            }
                            int width = AppUtil.getWH(TravelboxApplication.getAppContext())[0];

                            AbLogUtil.d(getClass(), String.valueOf(width));

                            // The division is done in float before multiplying, so the ratio is
                            // not truncated to zero: a 800x400 image at width 1080 gives
                            // 400/800*1080 = 540.
                            imageHolder.pic.getLayoutParams().height = (int) ((float) imageInfo.getHeight() / imageInfo.getWidth() * width);
                            imageHolder.pic.requestLayout();
                        }
                    };
                    Uri uri = Uri.parse(data.getSeverUrl());
                    DraweeController controller = Fresco.newDraweeControllerBuilder().
                            setControllerListener(controllerListener).
                            setUri(uri).build();
                    imageHolder.pic.setController(controller);
                } else {
                    // A recycled holder may still show a previous image at a resized height, so
                    // the controller is cleared and the layout's original height restored.
                    imageHolder.pic.setController(null);
                    imageHolder.pic.getLayoutParams().height = imageHolder.defaultHeight;
                    imageHolder.pic.requestLayout();
                }

            } else {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.text.setText(data.getText());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Shifts by one because the header takes position 0 and the list starts at position 1.
        return position == 0 ? -1 : mData.get(position - 1).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size() + 1;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public TextViewHolder(View itemView) {
            super(itemView);
            // Assumes the inflated layout's root view is itself a TextView.
            text = (TextView) itemView;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView pic;
        private final int defaultHeight;

        public ImageViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView;
            // Captured once at creation, before any bind can resize the view, so it always holds
            // the height from the layout file.
            defaultHeight = itemView.getLayoutParams().height;
        }
    }
}
