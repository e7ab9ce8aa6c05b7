/*
 * Shows a full-screen, dimmed drop-down that lists theme names fetched in the background, so the
 * user can pick one for a theme search. The constructor queues the fetch job, inflates the layout
 * and builds the popup in init. The inner adapter registers on EventBus and, on the main thread,
 * rebuilds its rows from the result event: "全部" first, then each distinct theme name. Picking a
 * row highlights it, slides the content up, dismisses after the animation and calls the fragment's
 * doSearch. The shrink button and every dismissal call dofinish. addCallBack and setParent must
 * run before any click, because callBack and view are used without null checks.
 */
package com.acme.travelbox.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.bean.request.GetThemeListRequestForList;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.event.GetThemeListResultEventFor;
import com.acme.travelbox.fragment.AdvancedSearchFragment;
import com.acme.travelbox.job.GetThemeListJobFor;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级搜索主题蒙层界面的PopUpwindow
 */


public class SearchPricePopupWindow extends SublistPopWindow implements
        View.OnClickListener {
    private PopupWindow popupWindow;
    private LinearLayout shrinkageButton;
    private SearchPriceAdapter mSearchPriceAdapter = null;
    private View mSolidView = null;
    private AdvancedSearchFragment callBack;
    /**
     * Index of the highlighted row, or -1 when none is highlighted. The outer click code and the
     * adapter both read and write it.
     */
    private int mPosition = -1;


    public SearchPricePopupWindow() {
        getPreviousListCatagory();
        // Inflated with the application context and no parent, so the popup supplies the layout
        // parameters.
        mSolidView = LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.search_price, null);
        // popupWindow has no initializer and nothing earlier sets it, so init always runs here.
        if (popupWindow == null) {
            init();
        }
    }


    /**
     * 通过后台任务来获取主题的信息
     */

    private void getPreviousListCatagory() {
        // Only queues the job. The result comes back later as a GetThemeListResultEventFor that
        // the adapter receives.
        GetThemeListRequestForList themeRequest = new GetThemeListRequestForList();
        GetThemeListJobFor getThemeListJob = new GetThemeListJobFor(themeRequest);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getThemeListJob);
    }

    private void init() {
        shrinkageButton = (LinearLayout) mSolidView.findViewById(R.id.shrinkage);
        //收缩动画
        shrinkageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slide-out runs only while the popup is visible. dofinish below runs either
                // way, and the dismiss listener calls it again once the animation ends.
                if (popupWindow != null && popupWindow.isShowing()) {
                    AnimationSet set = new AnimationSet(true);
                    // Moves the view on Y from 0 to -1 times its own height, a full slide upward
                    // over 200 ms. fillAfter keeps it in that end position.
                    TranslateAnimation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    set.addAnimation(animation);
                    set.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The Handler is bound to the UI thread that delivers animation
                            // callbacks. Posting delays the dismiss until after this callback
                            // returns.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });
                    mSolidView.startAnimation(set);
                }
                callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_THEME);
            }
        });

        // The adapter must exist before the popup is shown. Its constructor is where EventBus
        // registration happens.
        ListView listviewdia = (ListView) mSolidView.findViewById(R.id.listview);
        mSearchPriceAdapter = new SearchPriceAdapter();
        listviewdia.setAdapter(mSearchPriceAdapter);


        if (popupWindow == null) {// 创建popupWindow
            // The last argument, false, makes the popup not focusable, and outside touches are
            // turned off below. Only the shrink button, the row clicks or dimiss close it.
            popupWindow = new PopupWindow(mSolidView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_THEME);
                }
            });
            popupWindow.setOutsideTouchable(false);
            popupWindow.setContentView(mSolidView);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));  //此处设置背景灰度  50是透明度  000000 是颜色的RGB 值
            popupWindow.setBackgroundDrawable(dw);
        }

    }

    View view;

    @Override
    public void onClick(View v) {
        // Toggles the popup. It shows it directly below the anchor passed to setParent, with zero
        // offset, or dismisses it when it is already showing.
        if (popupWindow == null) {
            init();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void dimiss() {
        popupWindow.dismiss();
    }

    @Override
    public void setParent(View v) {
        view = v;
    }

    /**
     * Unregisters the adapter from EventBus, so later theme results no longer update the list.
     * Call it when the owner is torn down.
     */
    public void clear() {
        if (mSearchPriceAdapter != null) {
            mSearchPriceAdapter.clear();
        }
    }

    @Override
    public boolean isliving() {
        return popupWindow.isShowing();
    }
    public void addCallBack(AdvancedSearchFragment fragment) {

        this.callBack = fragment;
    }


    /*显示主题数据*/
    private class SearchPriceAdapter extends BaseAdapter {

        /**
         * Row labels. Index 0 is the "全部" entry, and each index i greater than 0 belongs to
         * mRowThemes.get(i - 1).
         */
        List<String> mThemeNames = new ArrayList<String>();

        List<ThemeBean> themeList = null;
        /**
         * Themes kept after name de-duplication, offset by one from mThemeNames.
         */
        List<ThemeBean> mRowThemes = new ArrayList<ThemeBean>();
        public SearchPriceAdapter() {
            // 得到所有数据
            EventBus.getDefault().register(this);
        }

        /**
         * Sets the highlighted row and redraws the list so getView recolours every row.
         */
        public void clickRefresh(int position) {
            mPosition = position;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mThemeNames.size();
        }

        @Override
        public Object getItem(int position) {
            return mThemeNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clear() {
            EventBus.getDefault().unregister(this);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView. It takes the anchor view's
            // context, so setParent must have run before the list draws.
            TextView themeItemView = (TextView) LayoutInflater.from(view.getContext())
                    .inflate(R.layout.search_price_item, parent, false);
            themeItemView.setText(mThemeNames.get(position));
            View v = themeItemView;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((TextView) v).setTextColor(Color.parseColor("#FFA940"));
                    // Recording the position and notifying makes the highlight survive the redraw.
                    // The setTextColor call just above only colours the current view.
                    mPosition = position;
                    notifyDataSetChanged();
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
                                    // After dismissal this re-applies the highlight for the chosen
                                    // row.
                                    mSearchPriceAdapter.clickRefresh(mPosition);
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });

                    // 根据点击的数据 来搜索
                    if(position >0) callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_THEME,((TextView) v).getText().toString()
                            , mRowThemes.get(position - 1).getThemeId());
                    else callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_THEME,((TextView) v).getText().toString()
                            , "");

                }
            });
            // The selected row is drawn orange and every other row grey, so only one highlight is
            // visible at a time.
            if (mPosition == position) {
                ((TextView) v).setTextColor(Color.parseColor("#FFA940"));
            } else {
                ((TextView) v).setTextColor(Color.parseColor("#808080"));
            }

            return v;
        }

        /**
         * Runs on the main thread, so it may change mThemeNames and notify the list directly.
         */
        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onGetThemeListResultEvent(GetThemeListResultEventFor result) {
            // Success needs both the event state 0 and the response status "0". Otherwise a toast
            // shows the response message, or the event message when there is no response.
            if (result.getState() == 0 &&
                    result.getResponse().getStatus().equals("0")) {

                themeList = result.getResponse().getThemeList();
                // 先清理
                if(mThemeNames.size() > 0)
                    mThemeNames.clear();
                mRowThemes.clear();

                // 加入  全部
                mThemeNames.add("全部");
                // A theme is skipped if its name is already listed. For example, themes A(id1),
                // B(id2), A(id3) give names "全部", A, B and rows A(id1), B(id2), which keeps the
                // offset-by-one mapping intact. A theme named "全部" is also skipped.
                for(ThemeBean bean : themeList){
                    if(!mThemeNames.contains(bean.getThemeName())){
                        mThemeNames.add(bean.getThemeName());
                        mRowThemes.add(bean);
                    }
                }
                notifyDataSetChanged();
            } else {
                ToastUtil.showToast(result.getResponse() == null ?
                        result.getMessage() : result.getResponse().getMsg());
            }

        }
    }
}
