/*
 * Drives a CascadingCatagoryPopWindow used for category search. The constructor inflates the
 * cascading layout and builds the popup in init; onClick toggles it below the anchor given to
 * setParent. When the popup's city listener fires, the content slides up, the popup is dismissed
 * after the animation, and the fragment's doSearch gets "province.city" with an empty id. The
 * shrink button and every dismissal report dofinish with SEARCH_WITH_CATAGORY, so addCallBack must
 * be called before any interaction.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.fragment.AdvancedSearchFragment;

/**
 * 高级搜索主题蒙层界面的PopUpwindow
 */

public class SearchThemeWindow extends SublistPopWindow implements View.OnClickListener {

    private CascadingCatagoryPopWindow popupWindow = null;
    private LinearLayout shrinkageButton;
    private AdvancedSearchFragment callBack;

    public SearchThemeWindow(Context context) {
        // mSolidView and mCityClickedListener are declared below with null initializers. Field
        // initializers run before the constructor body, so the values set here and in init are
        // kept.
        mSolidView = LayoutInflater.from(context).inflate(R.layout.search_place_cascading_view, null);
        // popupWindow is initialized to null, so init always runs during construction.
        if (popupWindow == null) {
            init();
        }
    }

    View view = null;

    private View mSolidView = null;
    @Override
    public void onClick(View v) {
        if (popupWindow == null) {
            init();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    private void init() {
        shrinkageButton = (LinearLayout) mSolidView.findViewById(R.id.shrinkage);
        shrinkageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slides the content up only when the popup is visible. dofinish is called after
                // this whether or not it was.
                if (popupWindow != null && popupWindow.isShowing()) {
                    AnimationSet set = new AnimationSet(true);
                    TranslateAnimation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    set.addAnimation(animation);
                    // The slide-up is the same as in the city listener: 0 to -1 times its own
                    // height on Y, over 200 ms, held at the end.
                    mSolidView.startAnimation(set);
                    set.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The dismiss is posted so that it runs after the animation callback
                            // returns, on the UI thread that created the Handler.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });

                }
                callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_CATAGORY);
            }
        });
        // The listener is created once and passed to the popup through setCityListener when the
        // popup is built.
        if (mCityClickedListener == null) {
            mCityClickedListener = new CityClickedListener();
        }
        if (popupWindow == null) {// 创建popupWindow
            // A full-screen, non-focusable popup. With outside touches off, it closes only through
            // the shrink button, a city pick or dimiss.
            popupWindow = new CascadingCatagoryPopWindow(mSolidView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_CATAGORY);
                }
            });
            popupWindow.setOutsideTouchable(false);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));  //此处设置背景灰度  50是透明度  000000 是颜色的RGB 值
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setCityListener(mCityClickedListener);
        }
    }


    @Override
    public void dimiss() {
        popupWindow.dismiss();
    }

    public void clear() {
        // Passes clear on to the cascading popup when it exists.
        if (popupWindow != null) popupWindow.clear();
    }

    @Override
    public void setParent(View v) {
        view = v;
    }

    @Override
    public boolean isliving() {
        return popupWindow.isShowing();
    }

    public void addCallBack(AdvancedSearchFragment fragment) {

        this.callBack = fragment;
    }

    private CityClickedListener mCityClickedListener = null;

    public class CityClickedListener implements CascadingCatagoryView.onCityClickedListener {
        @Override
        public void cityClicked(String province, String city, boolean isNeedRequest) {
            // The isNeedRequest flag is not read. Every pick triggers a search.
            if (popupWindow != null && popupWindow.isShowing()) {
                AnimationSet set = new AnimationSet(true);
                TranslateAnimation animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                set.addAnimation(animation);
                mSolidView.startAnimation(set);
                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        });
                    }
                });

            }

            // 根据选择信息来搜索
            callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_CATAGORY,province
                    + "." + city,"");
        }
    }
}
