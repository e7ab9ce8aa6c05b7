/*
 * Drives the club page title bar. Within the first 60dp of app bar collapse it fades the bar
 * background in to white and the title from white to gray, and it swaps the back and more icons
 * between white and orange. A successful GetAgentDetailEvent sets the title and builds the menu.
 * Only then does the more button get its click listener, so mMenu stays null before that. The back
 * button always calls onBackPressed. clear() unregisters from the bus and clears the menu.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.GetAgentDetailEvent;
import com.acme.travelbox.widget.ClubDetailMenu;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubTitleBarController {

    private ImageView mBackBtn;
    private ImageView mMoreOption;
    private TextView mTitle;
    private ClubDetailMenu mMenu;
    private ClubDetailDao mClubDetailDao;
    private Activity mParent;
    private String mClubId;
    private View mTitleBarParent;

    public ClubTitleBarController(Activity parent, View titleBarRoot, AppBarLayout
            appBarLayout, String clubId, String type) {
        mParent = parent;
        appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        mTitleBarParent = titleBarRoot.findViewById(R.id.club_title_bar_container);
        mBackBtn = (ImageView) titleBarRoot.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(mOnClickListener);
        mTitle = (TextView) titleBarRoot.findViewById(R.id.title);
        mMoreOption = (ImageView) titleBarRoot.findViewById(R.id.club_more);
        mClubId = clubId;

        // Registration is needed to receive the detail event, and it lasts until clear() is
        // called.
        EventBus.getDefault().register(this);
    }

    private void showMenu() {
        // Drops the menu from the more button, shifted up by 13dp converted to pixels. At density
        // 2.0 that is -26 px.
        mMenu.getWindow()
                .showAsDropDown(mMoreOption, 0, -(int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13, mParent.getResources()
                                .getDisplayMetrics()));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubDetailsResultEvent(GetAgentDetailEvent event) {
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            mClubDetailDao = event.getResponse();
            mTitle.setText(mClubDetailDao.getName());
            // A new menu is built for each successful detail event, replacing the earlier one.
            mMenu = new ClubDetailMenu(mParent, mClubDetailDao, mClubId);
            mMoreOption.setOnClickListener(mOnClickListener);
        }
    }

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout
            .OnOffsetChangedListener() {
        private final int mBgColor = Color.WHITE;
        private final int mTitleTextColor = 0xff737373;
        private int mLastBgColor;
        private int mLastTextColor;

        // -60dp in pixels, e.g. -180 at density 3. verticalOffset is 0 when fully expanded and
        // grows negative as the bar collapses.
        private final int mCriticalVerticalOffset = -(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60,
                TravelboxApplication.getAppContext().getResources()
                        .getDisplayMetrics());

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Offsets above the threshold (e.g. -90 > -180) are inside the fade zone and are
            // interpolated. Further collapse goes to the fixed end colors in the else branch.
            if (verticalOffset > mCriticalVerticalOffset) {
                // The container's tag records whether the icons are already orange, so they are
                // not reset on every frame above 0.75.
                Boolean isOverCritical = mTitleBarParent.getTag() == null ? false : (Boolean)
                        mTitleBarParent.getTag();
                // progress is 0 when fully expanded and stays below 1 inside the zone. An offset
                // of -90 against -180 gives 0.5.
                float progress = (float) Math.abs(verticalOffset) / (float) Math.abs
                        (mCriticalVerticalOffset);
                //bg
                int redChannel = (mBgColor >> 16) & 0x000000ff;
                int greenChannel = (mBgColor >> 8) & 0x000000ff;
                int blueChannel = (mBgColor) & 0x000000ff;
                // Only the alpha follows progress, as 255 * progress truncated, so 0.5 gives 127
                // over the white channels.
                mLastBgColor = Color.argb((int) (0xff * progress), redChannel, greenChannel,
                        blueChannel);

                //text
                int redTextChannel = (mTitleTextColor >> 16) & 0x000000ff;
                int greenTextChannel = (mTitleTextColor >> 8) & 0x000000ff;
                int blueTextChannel = (mTitleTextColor) & 0x000000ff;
                // Below 0.45 the title stays white with a shadow for contrast. From there on it is
                // the gray color with alpha following progress, and a zero-radius shadow.
                mLastTextColor = progress < 0.45 ? Color.WHITE : Color.argb((int) (0xff *
                        progress), redTextChannel, greenTextChannel, blueTextChannel);
                if (progress < 0.45) {
                    mTitle.setShadowLayer(3, 0, 3, Color.DKGRAY);
                } else {
                    mTitle.setShadowLayer(0, 0, 3, Color.DKGRAY);
                }
                mTitle.setTextColor(mLastTextColor);
                mTitleBarParent.setBackgroundColor(mLastBgColor);

                // Above 0.75 the icons switch to orange once per crossing. At or below it the
                // white icons are set on every call, and the flag is reset.
                if (progress > 0.75) {
                    if (!isOverCritical) {
                        mBackBtn.setImageResource(R.drawable.ic_back);
                        mMoreOption.setImageResource(R.drawable.ic_more_orange);
                        mTitleBarParent.setTag(true);
                    }
                } else {
                    mMoreOption.setImageResource(R.drawable.ic_more);
                    mBackBtn.setImageResource(R.drawable.ic_back_white);
                    mTitleBarParent.setTag(false);
                }
            } else {
                // Past the zone the colors are set only when they differ from the last applied
                // ones. mLastBgColor starts at 0, so the first call always sets white.
                if (mLastBgColor != mBgColor) {
                    mLastBgColor = mBgColor;
                    mTitleBarParent.setBackgroundColor(mBgColor);
                }
                if (mLastTextColor != mTitleTextColor) {
                    mLastTextColor = mTitleTextColor;
                    mTitle.setTextColor(mTitleTextColor);
                    mTitle.setShadowLayer(0, 0, 3, Color.DKGRAY);
                }
                // The flag is not set in this branch, so the orange icons are reapplied on every
                // call unless the fade zone already flagged them.
                if (mTitleBarParent.getTag() == null ||
                        !(boolean) mTitleBarParent.getTag()) {
                    mBackBtn.setImageResource(R.drawable.ic_back);
                    mMoreOption.setImageResource(R.drawable.ic_more_orange);
                }

            }
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBackBtn) {
                mParent.onBackPressed();
            } else if (v == mMoreOption) {
                showMenu();
            }
        }
    };

    /**
     * Call when the page is torn down. mMenu is null if no detail event succeeded, hence the
     * check.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
        if (mMenu != null)
            mMenu.clear();
    }
}
