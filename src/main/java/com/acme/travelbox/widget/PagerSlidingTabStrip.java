/*
 * Shows one text tab per page title of a ViewPager's adapter in a horizontally scrolling row, and
 * draws an indicator line along the strip's bottom edge. setViewPager registers a page listener
 * and builds the tabs, so the adapter must be set before it is called. Scroll callbacks store the
 * position and offset that onDraw uses to slide the line; selection callbacks restyle the tabs,
 * center the chosen one and tell the optional listener whether the last page was reached. Each
 * style setter stores its value and reapplies all styles through updateTabStyles.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager, one per page title, with a colored line under the current tab.
 * Tapping a tab turns the pager; turning the pager moves the line and the focus text color.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told when the last page (the one without the bottom button) is entered or left.
     */
    public interface CloseTheButtomListner {
        /**
         * Called from onPageSelected when the selected page is the last tab.
         */
        void onCloseButtom();

        /**
         * Called each time any other page is selected.
         */
        void onOpenButtom();
    }

    /**
     * Holds the tabs in page order; a child's index equals its page position, which onDraw and
     * onPageSelected rely on.
     */
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private CloseTheButtomListner mCloseTheButtomListner;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Page left of the current scroll and the fraction scrolled toward the next one; written by
     * onPageScrolled, read by onDraw.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mIndicatorColor = Color.parseColor("#ffa940");
    private int mIndicatorHeight;
    private int mTextColor = Color.parseColor("#999999");
    private int mTabFocusTextColor = Color.parseColor("#ffa940");
    private int mTextSize;
    private int mTabPadding;
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.NORMAL;
    private boolean mShouldExpand;
    private boolean mFillParent;
    private boolean mIndicatorFillTab = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's single child; with fill viewport it stretches to the
        // strip's width when tabs are narrower.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converted to pixels once; at density 2.0 this gives a 4 px line and 24 px padding.
        // Setters later take pixels directly.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Added rather than set, so other listeners on the pager keep working.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only stores scroll state and asks for a redraw; onDraw derives the line position
                // from it.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centers the selected tab: its left edge minus half the free space. A 200 px
                    // tab at 500 in a 600 px strip scrolls to 500 - 200 = 300.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                if (mCloseTheButtomListner != null) {
                    // Tabs are built one per adapter item, so the last tab is the last page: with
                    // four pages, position 3 closes the button and 0 to 2 open it.
                    if (position == mTabsContainer.getChildCount() - 1) {
                        mCloseTheButtomListner.onCloseButtom();
                    } else {
                        mCloseTheButtomListner.onOpenButtom();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With no adapter on the pager the count is 0 and the strip stays empty.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            // A null title still yields a tab, keeping one tab per page.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        // Marks the pager's current page at once when it opens on a later page.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Either flag gives each tab zero width and weight 1, so the container splits its width
        // equally; otherwise tabs wrap their text.
        boolean expand = mShouldExpand || mFillParent;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setLayoutParams(expand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            // Only the pager's current page gets the focus color; without a pager every tab gets
            // the normal color.
            tab.setTextColor(mPager != null && i == mPager.getCurrentItem() ? mTabFocusTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamped to the last tab, so a stored position beyond the tab count still finds a view.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, mTabsContainer.getChildCount() - 1));
        float left = indicatorLeft(current);
        float right = indicatorRight(current);
        // Between two pages the line slides from the current tab toward the next one.
        if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // At offset 0.25 between tabs spanning 0-100 and 100-180, left = 0 + 100 * 0.25 = 25
            // and right = 100 + 80 * 0.25 = 120.
            left = left + (indicatorLeft(next) - left) * mCurrentOffset;
            right = right + (indicatorRight(next) - right) * mCurrentOffset;
        }
        mPaint.setColor(mIndicatorColor);
        int height = getHeight();
        // Tab coordinates are within the scrolled content, so the line moves with the tabs as the
        // strip scrolls.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    private float indicatorLeft(View tab) {
        if (mIndicatorFillTab) {
            return tab.getLeft();
        }
        // Centers a text-wide line: a 120 px tab with 80 px of text gives a line from its left +
        // 20 to its right - 20.
        return tab.getLeft() + (tab.getWidth() - textWidth(tab)) / 2f;
    }

    private float indicatorRight(View tab) {
        if (mIndicatorFillTab) {
            return tab.getRight();
        }
        return tab.getRight() - (tab.getWidth() - textWidth(tab)) / 2f;
    }

    private float textWidth(View tab) {
        TextView textView = (TextView) tab;
        // Capped at the tab width, so text wider than its tab never pushes the line past the tab's
        // edges.
        return Math.min(textView.getPaint().measureText(textView.getText().toString()), tab.getWidth());
    }

    public void setmCloseTheButtomListner(CloseTheButtomListner listener) {
        mCloseTheButtomListner = listener;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    /**
     * true: the line is as wide as the tab; false: as wide as the tab's text.
     */
    public void setIndicatorWithFillWithTabWith(boolean fill) {
        mIndicatorFillTab = fill;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTabFocusTextColor(int color) {
        mTabFocusTextColor = color;
        updateTabStyles();
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Tabs share the strip's width equally.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Same effect as setShouldExpand(true): either flag spreads the tabs over the strip's width.
     */
    public void setFillParent(boolean fillParent) {
        mFillParent = fillParent;
        updateTabStyles();
    }
}
