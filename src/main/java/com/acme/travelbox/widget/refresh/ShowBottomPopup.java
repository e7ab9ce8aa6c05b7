/*
 * Shows a popup that sits below an anchor view. Its content panel slides down on opening and
 * slides up before the window closes. setRootView must run first: it installs the view and
 * measures the content panel and the scroll area. show then clamps those heights to the space
 * below the anchor, builds both animators and opens the window. dismisses needs show to have run,
 * because it starts the closing animation and posts a delayed message whose handler calls
 * dismisses again to close the window.
 */
package com.acme.travelbox.widget.refresh;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.util.DensityUtil;

/**
 * 底部弹出一个布局
 * 该布局使用系统的PopupWindow展示
 */
public class ShowBottomPopup extends PopupWindow {
    private View rootView;//popupWindow的内容
    private View contentView; //弹窗的实际内容布局
    private NestedScrollView scrollView;
    private int rootViewHeight;//内容布局的高度
    private int scrollHeight;
    private int buttonHeight;
    private Context context;
    private ObjectAnimator animShow;
    private ObjectAnimator animDismiss;
    private boolean needDismiss = false;
    public ShowBottomPopup(Context context){
        super(context);
        this.context =context;
    }



    /**
     *
     * @param view PopupWindow的根布局
     */
    public void setRootView(View view){
        this.rootView =view;
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(false);

       contentView =view.findViewById(R.id.ll_pop_content);
        scrollView =(NestedScrollView) view.findViewById(R.id.scroll_view);
        // Measuring with 0, 0 means an unspecified size, so the content's natural height is read
        // before any clamping.
        contentView.measure(0,0);
        rootViewHeight = contentView.getMeasuredHeight();
        // scrollHeight stays zero when the layout has no scroll view, so show never resizes one.
        if (scrollView!=null)  scrollHeight= scrollView.getMeasuredHeight();
        buttonHeight = DensityUtil.dip2px(context,40);


    }

    /**显示弹窗的方法
     *
     * @param archor 弹窗基于archor的底部弹出
     * @param screentHeight 屏幕高度
     */
    @SuppressLint("NewApi")
    public void show(View archor,int screentHeight){
        int height =archor.getMeasuredHeight();
        int [] location = new int[2];
        archor.getLocationOnScreen(location);
        // h is the space from the anchor's bottom to the screen's bottom; for a 1920 screen,
        // anchor top 200 and height 100, h is 1620, so a 1800 panel animates over only 1620.
        int h = screentHeight -location[1]-height;
        if(rootViewHeight>h){
            rootViewHeight = h;
        }
        // The limit here counts from the anchor's top, not its bottom, and the new height
        // subtracts a further 80dp.
        if(scrollView!=null&&scrollHeight>screentHeight-location[1]-buttonHeight){

            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = screentHeight-location[1]-buttonHeight-DensityUtil.dip2px(context,80);
            scrollView.setLayoutParams(layoutParams);



        }

        setHeight( screentHeight-location[1]);
        // With four keyframes over 300 ms, the slide from height minus rootViewHeight to 0 takes
        // the first 100 ms; for example, a 100-high anchor and a 600 panel start at -500.
        animShow=ObjectAnimator.ofFloat(contentView,View.TRANSLATION_Y,
                height-rootViewHeight,0,0,0).setDuration(300);
        animDismiss =ObjectAnimator.ofFloat(contentView,View.TRANSLATION_Y,0,-rootViewHeight)
                .setDuration(200);
        showAtLocation(archor,Gravity.NO_GRAVITY,location[0],location[1]+height);
        animShow.start();

    }

    @SuppressLint("NewApi")
    @Override
    public void dismiss() {
        super.dismiss();

    }
    public void dismisses(){
        // The first call animates and schedules message 10 after 350 ms, which outlasts the 200 ms
        // slide.
        if(!needDismiss){

            animDismiss.start();
            handler.sendEmptyMessageDelayed(10,350);
        }

       // The flag is reset so the next dismisses call animates again instead of closing at once.
       if(needDismiss){
           handler.removeMessages(10);
           needDismiss = false;
           dismiss();

       }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            needDismiss = true;
            dismisses();
        }
    };
}
