/*
 * Adds selection callbacks to a FragmentPagerAdapter for pages whose fragment implements
 * LazyFragmentCallback. setPrimaryItem notifies the outgoing primary fragment that it was
 * unselected and records the new one. finishUpdate, which the pager calls after it at the end of
 * each update pass, then tells the new fragment it was selected, with a separate callback the
 * first time its position is selected.
 */
package com.acme.travelbox.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.util.AbLogUtil;

/**
 * 为FragmentPager 添加@LazyFragmentCallback 的实现
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment mCurrentPrimaryItem;
    private int mCurPosition;
    /**
     * Positions whose fragment has already had onFragmentFirstSelected; because it is keyed by
     * position, a new fragment at a seen position only gets onFragmentSelected.
     */
    private SparseBooleanArray mLazyCallStateArray = new SparseBooleanArray();
    /**
     * Guards finishUpdate so that repeated update passes on the same primary item fire just one
     * callback.
     */
    private boolean isCalled;
    private static final boolean isDebug = true;
    private static final boolean DEBUG = Config._DEBUG_MODE;


    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this on every update, and the identity check makes only a real change of
        // page act.
        if (object != mCurrentPrimaryItem) {
            if (null != mCurrentPrimaryItem) {
                if(mCurrentPrimaryItem instanceof LazyFragmentCallback) {
                    ((LazyFragmentCallback)mCurrentPrimaryItem).onFragmentUnSelected();
                }
            }
            mCurrentPrimaryItem = (Fragment) object;
            mCurPosition = position;
            //只在该item变化的时候重置
            isCalled = false;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if(mCurrentPrimaryItem == null) {
            return;
        }
        if(mCurrentPrimaryItem instanceof LazyFragmentCallback) {
            if(!isCalled) {
                isCalled = true;
                // Example: visiting pages 0, 1, 0 gives first-selected for 0, first-selected for
                // 1, then plain selected for 0.
                if (!mLazyCallStateArray.get(mCurPosition, false)) {
                    AbLogUtil.d(ClubDetailsActivity.class,"LazyFragmentCallback   "+mCurrentPrimaryItem.getClass().getSimpleName()+" is first selected");
                    ((LazyFragmentCallback) mCurrentPrimaryItem).onFragmentFirstSelected();
                    mLazyCallStateArray.put(mCurPosition, true);
                }else{
                    ((LazyFragmentCallback) mCurrentPrimaryItem).onFragmentSelected();
                    AbLogUtil.d(ClubDetailsActivity.class,"LazyFragmentCallback   "+mCurrentPrimaryItem.getClass().getSimpleName()+" is  selected");
                }
            }
        }
    }
}
