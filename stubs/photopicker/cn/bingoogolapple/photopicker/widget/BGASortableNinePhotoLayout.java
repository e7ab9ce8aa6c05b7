// Stand-in for the photo picker fork's widget.BGASortableNinePhotoLayout: the editable grid of picked
// pictures (a delete mark on each, a plus tile while open and under the limit). It keeps the caller's
// list itself, marks each item's upload state, and offers a retry through ReUploadListener on the
// tiles whose upload failed. Taps go to its Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

public class BGASortableNinePhotoLayout extends BGAPhotoGrid {
    private static final int MAX_ITEM_COUNT = 9;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<TravelsDetailBean> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models);
    }

    public interface ReUploadListener {
        void reUpload();
    }

    private ArrayList<TravelsDetailBean> mData = new ArrayList<>();
    /**
     * Items whose last upload failed (by identity).
     */
    private final List<TravelsDetailBean> mFailed = new ArrayList<>();
    private boolean mIsPlusSwitchOpened = true;
    private int mPlusDrawableResId;
    private Delegate mDelegate;
    private ReUploadListener mReUploadListener;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void init(Activity activity) {
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setReUploadListener(ReUploadListener reUploadListener) {
        mReUploadListener = reUploadListener;
    }

    public void setPlusDrawableResId(int plusDrawableResId) {
        mPlusDrawableResId = plusDrawableResId;
        refresh();
    }

    public void setIsPlusSwitchOpened(boolean isPlusSwitchOpened) {
        mIsPlusSwitchOpened = isPlusSwitchOpened;
        refresh();
    }

    /**
     * Keeps the list given (not a copy): removeItem changes the caller's list too.
     */
    public void setData(ArrayList<TravelsDetailBean> data) {
        mData = data == null ? new ArrayList<TravelsDetailBean>() : data;
        refresh();
    }

    public ArrayList<TravelsDetailBean> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData.size();
    }

    /**
     * The limit is fixed at nine in this stub, with no way to change it. The library's layout
     * takes its limit from a setter or XML attribute, with nine as the default.
     */
    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public void removeItem(int position) {
        mFailed.remove(mData.remove(position));
        refresh();
    }

    public void setDownloadState(boolean succ, int position) {
        TravelsDetailBean item = mData.get(position);
        item.setDownloadSucc(succ);
        mFailed.remove(item);
        if (!succ) {
            mFailed.add(item);
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        // Tiles here are rebuilt in list order and can't be dragged to reorder them. The library's
        // sortable layout lets the user long-press and drag a tile to a new place.
        for (int i = 0; i < mData.size(); i++) {
            addView(newItemCell(i));
        }
        if (mIsPlusSwitchOpened && mData.size() < MAX_ITEM_COUNT) {
            View plus;
            if (mPlusDrawableResId != 0) {
                plus = new ImageView(getContext());
                ((ImageView) plus).setImageResource(mPlusDrawableResId);
                ((ImageView) plus).setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                plus = newLabel("+", 0xFFEEEEEE, Color.GRAY);
            }
            plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, mData.size(), mData);
                    }
                }
            });
            addView(plus);
        }
    }

    private View newItemCell(final int position) {
        final TravelsDetailBean item = mData.get(position);
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(BGAPhotoPickerUtil.newImageView(getContext(), item.getPicurl(), ScalingUtils.ScaleType.CENTER_CROP));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, item, mData);
                }
            }
        });
        if (mFailed.contains(item)) {
            TextView retry = newLabel("上传失败\n点击重试", 0x80000000, Color.WHITE);
            retry.setTextSize(12);
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReUploadListener != null) {
                        mReUploadListener.reUpload();
                    }
                }
            });
            cell.addView(retry);
        }
        TextView delete = newLabel("×", 0x80000000, Color.WHITE);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, item, mData);
                }
            }
        });
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        return cell;
    }

    private TextView newLabel(String text, int background, int textColor) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(background);
        label.setTextColor(textColor);
        return label;
    }
}
