/*
 * A ScrollView with a header view whose top margin follows a downward drag while the content is
 * scrolled to the top, then snaps to minus the header's height when the finger lifts. init
 * inflates and measures the header and adds it next to the content child. onTouchEvent records the
 * finger position and header margin on touch down and feeds the drag distance to resetHeader on
 * each move. It passes every event on to the ScrollView, so normal scrolling still works.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.acme.travelbox.R;

public class PullableView extends ScrollView {

    // 释放刷新
    public static final int RELEASE_TOP = 0;
    // 广告刷新
    public static final int AD_TOP = 1;
    // 显示头部时候传递的状态值
    public int state = RELEASE_TOP;

    // 头部View
    private View mHeaderView;

    // 头部View的原始高度
    private int mHeaderViewheight;

    // 用于xml文件填充
    private LayoutInflater mInflator;
    /**
     * Raw screen y of the last ACTION_DOWN; each move is measured from here, not from the previous
     * move.
     */
    private int mLastMotionY;

    // Header top margin at the last ACTION_DOWN.
    private int mDownTopMargin;



    public PullableView(Context context,AttributeSet attrs)
    {
        // This constructor leaves init to onFinishInflate, which the layout inflater calls; the
        // context-only constructor calls init itself.
        super(context,attrs);
    }

    // A layout hands in its content child first; the header goes in after it, once inflated.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();//初始化
    }

    // 初始化
    public PullableView(Context context)
    {
        super(context);
        init();
    }
    public void init(){
        Log.e("aaaaaaaaaaaaaaaaaaaaa","aaaaaaaaaaaaaaaaaaaaa");
        mInflator = LayoutInflater.from(getContext());
        addHeaderView();
    }
    /**
     * Inflates and measures the header view and adds it with a top margin
     * equal to its measured height.
     */
    public void addHeaderView()
    {
        //header views
        mHeaderView = mInflator.inflate(R.layout.pull_header_view, null);
        //header measured height
        measureView(mHeaderView);
        mHeaderViewheight = mHeaderView.getMeasuredHeight();

        // The header is laid out 100px tall whatever its measured height, which only sets the
        // starting margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.topMargin = mHeaderViewheight;
        mHeaderView.setLayoutParams(params);
        // Added in layout, as addView takes a ScrollView's one content child only.
        addViewInLayout(mHeaderView, -1, params);
    }
    /**
     * 触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {

        // Never intercepts, so children see touches first and this view's onTouchEvent gets only
        // the touches they leave unhandled.
        return false;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The header is inflated without a parent, so it has no layout params and the defaults
        // above apply; with no parent limits, the spec leaves the width unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; wrap or match height is measured unbounded,
        // which gives the natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw y is in screen coordinates, so it stays steady while the view itself scrolls.
        int currentY = (int)event.getRawY();
        switch (event.getAction())
        {
            //按下
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = currentY;
                mDownTopMargin = getHeaderTopMargin();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling hides the header above the top by its full measured
                // height.
                setHeaderTopMargin(-mHeaderViewheight);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("aaaaaaaaaaaaaaaaaaaaa","aaaaaaaaaaaaaaaaaaaaa");
                int deltion = currentY  - mLastMotionY;
                // Only a downward drag while scrolled to the very top moves the header.
                if(deltion > 0 && getScrollY() <= 0)
                {
                    resetHeader(deltion);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }



    /**
     * 根据传入的值重新设置头部view距离上面的距离
     * @param topMargin
     */

    private void setHeaderTopMargin(int topMargin)
    {
        FrameLayout.LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderTopMargin()
    {
        FrameLayout.LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * 重新根据拖动的距离设置头部View的位置
     * @param diff
     */
    public void resetHeader(int diff){
        FrameLayout.LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // The margin moves 0.3px per pixel dragged: with a margin of 150 at touch down and a 200px
        // drag, it becomes 150 + 60 = 210.
        float newTopMargin = mDownTopMargin + diff * 0.3f;
        params.topMargin = (int) newTopMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }
}
