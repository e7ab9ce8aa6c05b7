// Stand-in for the photo picker fork's widget.BGANinePhotoLayout: shows a post's pictures as a grid of
// tiles and reports taps to its Delegate. With setData(list, true) at most nine tiles are shown and the
// ninth carries "+n" for the rest; a tap on it reports isMore.
package cn.bingoogolapple.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends BGAPhotoGrid implements View.OnClickListener, View.OnLongClickListener {
    private static final int MAX_SHOWN = 9;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore);

        boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models);
    }

    private ArrayList<TravelsDetailBean> mData = new ArrayList<>();
    private boolean mShowMore;
    private Delegate mDelegate;
    private int mCurrentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity the pictures are shown in (null when a recycled row lets go of it).
     */
    public void init(Activity activity) {
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(List<TravelsDetailBean> data) {
        setData(data, false);
    }

    public void setData(List<TravelsDetailBean> data, boolean showMore) {
        mData = data == null ? new ArrayList<TravelsDetailBean>() : new ArrayList<>(data);
        mShowMore = showMore;
        removeAllViews();
        // Every count, one included, gets the same three-column grid of square tiles in this stub.
        // The library's layout shows a lone picture as one larger image instead.
        int count = showMore ? Math.min(mData.size(), MAX_SHOWN) : mData.size();
        for (int i = 0; i < count; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(BGAPhotoPickerUtil.newImageView(getContext(), mData.get(i).getPicurl(), ScalingUtils.ScaleType.CENTER_CROP));
            if (isMore(i)) {
                TextView more = new TextView(getContext());
                more.setText("+" + (mData.size() - MAX_SHOWN));
                more.setTextColor(Color.WHITE);
                more.setTextSize(20);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x80000000);
                cell.addView(more);
            }
            cell.setOnClickListener(this);
            cell.setOnLongClickListener(this);
            addView(cell);
        }
    }

    private boolean isMore(int position) {
        return mShowMore && position == MAX_SHOWN - 1 && mData.size() > MAX_SHOWN;
    }

    @Override
    public void onClick(View v) {
        mCurrentClickItemPosition = indexOfChild(v);
        if (mDelegate != null) {
            mDelegate.onClickNinePhotoItem(this, v, mCurrentClickItemPosition, mData.get(mCurrentClickItemPosition), mData, isMore(mCurrentClickItemPosition));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = indexOfChild(v);
        return mDelegate != null && mDelegate.onLongClickNinePhotoItem(this, v, position, mData.get(position), mData);
    }

    public TravelsDetailBean getCurrentClickItem() {
        return mData.get(mCurrentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    public ArrayList<TravelsDetailBean> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData.size();
    }
}
