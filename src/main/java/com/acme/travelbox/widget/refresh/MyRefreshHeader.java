/*
 * Built in code as a spinner followed by a title, and driven by SmartRefreshLayout. onStateChanged
 * picks the text and spinner for each pull-down state, and onFinish shows the result until the
 * layout closes the header. Unlike the footer, it has no no-more-data state, so every state change
 * and finish rewrites the text.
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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-down header of the app's SmartRefreshLayout lists: a text that follows the pull
 * ("下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成") with a spinner while refreshing.
 */
public class MyRefreshHeader extends LinearLayout implements RefreshHeader {

    private TextView mTitle;
    private ProgressBar mProgress;

    public MyRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp of vertical padding; the title sits 8 dp to the right of the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mProgress = new ProgressBar(context);
        // The spinner stays hidden until a refresh begins.
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#999999"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setPadding(padding / 2, 0, 0, 0);
        mTitle.setText("下拉刷新");
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitle.setText("下拉刷新");
                mProgress.setVisibility(GONE);
                break;
            // Only the text changes here; the spinner keeps the visibility it had.
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            // Both the refreshing state and the release that leads into it show the spinner, so it
            // appears as soon as the finger lets go.
            case Refreshing:
            case RefreshReleased:
                mTitle.setText("正在刷新...");
                mProgress.setVisibility(VISIBLE);
                break;
            // Any other state, the finished one included, leaves the text from onFinish in place.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        // SmartRefreshLayout takes the returned 500 as the milliseconds the finish text shows
        // before the header closes.
        return 500;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate keeps the header at its own height and moves it down with the content.
        return SpinnerStyle.Translate;
    }

    /**
     * Left empty, as are the drag and animation callbacks below, so only state changes and
     * onFinish alter the header.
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
        return false;
    }
}
