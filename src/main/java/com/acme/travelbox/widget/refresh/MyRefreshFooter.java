/*
 * A LinearLayout built in code, a spinner followed by a title, which SmartRefreshLayout drives
 * through callbacks. onStateChanged sets the text and spinner for each pull state, and onFinish
 * shows the outcome. setNoMoreData latches a final text that the other two leave alone until the
 * flag is cleared. Pull progress and colors are ignored, so only these calls change what shows.
 */
package com.acme.travelbox.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-up footer of the app's SmartRefreshLayout lists: a text that follows the pull
 * ("上拉加载更多", "释放立即加载", "正在加载...", "加载完成") with a spinner while loading, and
 * "没有更多数据了" once setNoMoreData(true) was called.
 */
public class MyRefreshFooter extends LinearLayout implements RefreshFooter {

    private TextView mTitle;
    private ProgressBar mProgress;
    /**
     * While this is true, state changes leave the text as it is and onFinish only hides the
     * spinner.
     */
    private boolean mNoMoreData;

    public MyRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp of top and bottom padding; the title's left gap is half of it, 8 dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#999999"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setPadding(padding / 2, 0, 0, 0);
        mTitle.setText("上拉加载更多");
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitle.setText("上拉加载更多");
                mProgress.setVisibility(GONE);
                break;
            // Spinner visibility is left as it was; the spinner turns on only in the loading
            // states.
            case ReleaseToLoad:
                mTitle.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                mTitle.setText("正在加载...");
                mProgress.setVisibility(VISIBLE);
                break;
            // Any other state leaves the footer unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            mTitle.setText(success ? "加载完成" : "加载失败");
        }
        // SmartRefreshLayout takes the returned value as the milliseconds the finish state shows
        // before the footer closes.
        return 500;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        // This also hides a spinner left over from a load in progress. Clearing the flag puts the
        // pull text back.
        mProgress.setVisibility(GONE);
        mTitle.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer up with the content at its own height instead of stretching
        // it.
        return SpinnerStyle.Translate;
    }

    /**
     * Left empty, as are the drag and animation callbacks below: colors are set once in the
     * constructor.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With horizontal drag turned off, onHorizontalDrag above has nothing to handle.
        return false;
    }
}
