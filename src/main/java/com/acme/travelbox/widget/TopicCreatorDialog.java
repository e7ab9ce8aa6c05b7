/*
 * A full-screen transparent popup that offers four publishing shortcuts: travel note, guide, video
 * and new find. The constructor registers this object on the default EventBus and requests the
 * user's status. The reply handler sets `banned` and `userMsg`, and the click listener reads them
 * to block the guide and video buttons with a toast. show() builds the popup lazily and plays the
 * entry animations, and hide() plays the exit animations and dismisses the popup when the
 * travel-note animation ends. A delegate dismiss listener stops the outer listener from firing
 * twice for one hide(), and destory() must be called to unregister from EventBus.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.EditNewFindActivity;
import com.acme.travelbox.activity.GongLueAddActivity;
import com.acme.travelbox.activity.PublishTravelsActivity;
import com.acme.travelbox.activity.PublishVideoActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.VerifyUtil;
import com.acme.travelbox.util.ViewUtil;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TopicCreatorDialog {

    /**
     * Activity that supplies the context for inflation, analytics and started activities, and the
     * decor view the popup is shown on.
     */
    private Activity mParent;

    /**
     * Null until create() runs, either directly or through the first show(); hide() does nothing
     * while it is null.
     */
    private PopupWindow mDialog;
    private View mTravelNote;
    private View mGonglue;
    private View mShiping;

    /**
     * hide() sets this just before it notifies the outer listener itself, so the delegate swallows
     * the dismiss callback that follows once.
     */
    private boolean blackDismissEventOnce;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private View mNewFind;
    /**
     * Installed on the popup in create(). With hide(), the flag is set and the outer listener is
     * called once; when the exit animation ends, dismiss() reaches this delegate, which clears the
     * flag and skips the call. A dismiss from a button click, the back key or an outside touch
     * leaves the flag false, so it passes straight through to the outer listener.
     */
    private PopupWindow.OnDismissListener mOnDismissListenerDelegate = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (blackDismissEventOnce) {
                blackDismissEventOnce = false;
            } else if(mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    };

    /**
     * Shared by all four buttons and matched by view identity. The guide and video branches return
     * early when banned, before dismiss(), so the popup stays open and only the toast appears.
     * Every other path dismisses the popup directly, without the exit animation.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTravelNote) {
                AnalyticalProxy.onEvent(mParent, "zujifabuyouji");
                mParent.startActivity(new Intent(mParent, PublishTravelsActivity.class));
            } else if (v == mGonglue) {
                // `banned` is filled in asynchronously, so a tap made before the status reply
                // arrives sees false and goes ahead.
                if (banned) {
                    ToastUtil.showToast(userMsg);
                    return;

                }
                //"发布攻略"
                AnalyticalProxy.onEvent(mParent, "zujifabugonglv");
                mParent.startActivity(new Intent(mParent, GongLueAddActivity.class));
            } else if (v == mShiping) {
                //"发布视频"
                if (banned) {
                    ToastUtil.showToast(userMsg);
                    return;

                }
                AnalyticalProxy.onEvent(mParent, "zujifabushiping");
                mParent.startActivity(new Intent(mParent, PublishVideoActivity.class));
            } else if (v == mNewFind) {
                //"发布新发现"
                AnalyticalProxy.onEvent(mParent, "zujifabuxinfaxian");
                mParent.startActivity(new Intent(mParent, EditNewFindActivity.class));
            }
            mDialog.dismiss();
        }
    };

    /**
     * 入场动画
     */
    private BaseViewAnimator mLeftBaseViewAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            int dx = AppUtil.getWH(target.getContext())[0] / 4;
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 0, 1),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationX", dx, 0)),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", dy, 0))
            );
        }
    };


    /**
     * Mirror of the left animator: it starts offset by -dx instead of +dx. It is used for the
     * guide and video buttons, and for new find when isDaren() is false.
     */
    private BaseViewAnimator mRightBaseViewAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            int dx = AppUtil.getWH(target.getContext())[0] / 4;
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 0, 1),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationX", -dx, 0)),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", dy, 0))
            );

        }
    };

    /**
     * Vertical-only entry animation, used for new find only when isDaren() is true.
     */
    private BaseViewAnimator mMiddleBaseViewAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1),
                    ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 0, 1),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", dy, 0))
            );

        }
    };

    /**
     * 退场动画
     */
    private BaseViewAnimator mLeftOutAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            int dx = AppUtil.getWH(target.getContext())[0] / 4;
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0.5f),
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationX", 0, dx)),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", 0, dy))
            );
        }
    };


    private BaseViewAnimator mRightOutAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            int dx = AppUtil.getWH(target.getContext())[0] / 4;

            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0.5f),
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationX", 0, -dx)),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", 0, dy))
            );
        }
    };

    /**
     * dx is computed here but not used; only the vertical offset is animated.
     */
    private BaseViewAnimator mMiddleOutAnimator = new BaseViewAnimator() {
        @Override
        protected void prepare(View target) {
            float dy = ViewUtil.dip2px(target.getContext(), 60);
            int dx = AppUtil.getWH(target.getContext())[0] / 4;

            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0.5f),
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0),
                    Glider.glide(Skill.Linear, getDuration(), ObjectAnimator.ofFloat(target, "translationY", 0, dy))
            );
        }
    };

    /**
     * Registers on EventBus before it starts the status request, so the handler is in place for
     * the reply. The caller must pair this with destory().
     */
    public TopicCreatorDialog(Activity activity) {
        mParent = activity;
        EventBus.getDefault().register(this);
        VerifyUtil.getUserStatusByUserId(UserInfo.getUId());
    }

    /**
     * Becomes true only for a successful reply whose user status is "2". No code path sets it back
     * to false.
     */
    private boolean banned;
    private String userMsg;

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Delivered on the main thread, so the fields read by the click listener are written on the UI
     * thread. A reply is used only when the event state is 0 and the response status is "0".
     * userMsg is updated by any such reply, and banned only when the status is "2".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event) {
        if (event.getState() == 0) {
            if (event.getResponse().getStatus().equals("0")) {
                UserStatusDao dao  = event.getResponse();
                String status = dao.getUserStatus();
                userMsg = dao.getUserMsg();

                if ("2".equals(status)) {
                    banned = true;
                }
            }
        }
    }

    /**
     * On the first call the child views are not laid out yet, so the animations wait for the first
     * global layout pass. Later calls animate immediately because the views already exist.
     */
    public void show() {
        if (mDialog == null) {
            create();
            mDialog.showAtLocation(mParent.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            mDialog.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16. Removing the listener
                    // makes the animations run once rather than on every layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mDialog.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mDialog.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // When isDaren() is true, all four buttons animate; otherwise the video button
                    // is not animated and new find uses the right-hand animator.
                    if (UserInfo.isDaren()) {
                        YoYo.with(mLeftBaseViewAnimator)
                                .duration(300)
                                .playOn(mTravelNote);
                        YoYo.with(mRightBaseViewAnimator)
                                .duration(300)
                                .playOn(mGonglue);
                        YoYo.with(mRightBaseViewAnimator)
                                .duration(300)
                                .playOn(mShiping);
                        YoYo.with(mMiddleBaseViewAnimator)
                                .duration(300)
                                .playOn(mNewFind);
                    } else {
                        YoYo.with(mLeftBaseViewAnimator)
                                .duration(300)
                                .playOn(mTravelNote);
                        YoYo.with(mRightBaseViewAnimator)
                                .duration(300)
                                .playOn(mGonglue);
                        YoYo.with(mRightBaseViewAnimator)
                                .duration(300)
                                .playOn(mNewFind);
                    }
                }
            });
        } else {
            mDialog.showAtLocation(mParent.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            if (UserInfo.isDaren()) {
                YoYo.with(mLeftBaseViewAnimator)
                        .duration(300)
                        .playOn(mTravelNote);
                YoYo.with(mRightBaseViewAnimator)
                        .duration(300)
                        .playOn(mGonglue);
                YoYo.with(mRightBaseViewAnimator)
                        .duration(300)
                        .playOn(mShiping);
                YoYo.with(mMiddleBaseViewAnimator)
                        .duration(300)
                        .playOn(mNewFind);
            } else {
                YoYo.with(mLeftBaseViewAnimator)
                        .duration(300)
                        .playOn(mTravelNote);
                YoYo.with(mRightBaseViewAnimator)
                        .duration(300)
                        .playOn(mGonglue);
                YoYo.with(mRightBaseViewAnimator)
                        .duration(300)
                        .playOn(mNewFind);
            }
        }
    }

    /**
     * The outer listener is notified when the exit animation starts, not when the popup actually
     * closes. All the animators share 200 ms, so dismissing from the travel-note animation's end
     * callback closes the popup after every button has finished.
     */
    public void hide() {
        if (mDialog != null) {
            blackDismissEventOnce = true;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
            if (UserInfo.isDaren()) {
                YoYo.with(mLeftOutAnimator)
                        .duration(200)
                        .withListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mDialog.dismiss();
                            }
                        })
                        .playOn(mTravelNote);
                YoYo.with(mRightOutAnimator)
                        .duration(200)
                        .playOn(mGonglue);
                YoYo.with(mRightOutAnimator)
                        .duration(200)
                        .playOn(mShiping);
                YoYo.with(mMiddleOutAnimator)
                        .duration(200)
                        .playOn(mNewFind);
            } else {
                YoYo.with(mLeftOutAnimator)
                        .duration(200)
                        .withListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mDialog.dismiss();
                            }
                        })
                        .playOn(mTravelNote);
                YoYo.with(mRightOutAnimator)
                        .duration(200)
                        .playOn(mGonglue);
                YoYo.with(mRightOutAnimator)
                        .duration(200)
                        .playOn(mNewFind);
            }
        }
    }

    /**
     * Builds the popup and its views once and returns the existing popup on later calls. Clicking
     * the root view, the area outside the buttons, calls hide() and gets the animated exit.
     */
    public PopupWindow create() {
        if (mDialog == null) {
            mDialog = new PopupWindow(mParent);
            final View rootView = LayoutInflater.from(mParent).inflate(R.layout.layout_topic_creator_dialog, null, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            mTravelNote = rootView.findViewById(R.id.travel_note_pic);
            mGonglue = rootView.findViewById(R.id.menu_gonglue);
            mShiping = rootView.findViewById(R.id.menu_shiping);
            mNewFind = rootView.findViewById(R.id.my_find);

            mTravelNote.setOnClickListener(mOnClickListener);
            mNewFind.setOnClickListener(mOnClickListener);
            mGonglue.setOnClickListener(mOnClickListener);
            mShiping.setOnClickListener(mOnClickListener);
            // The popup fills the whole window. A transparent background, focusable true and
            // outside-touchable true let the popup take the back key and outside touches.
            mDialog = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mDialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mDialog.setFocusable(true);
            mDialog.update();
            mDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.setOutsideTouchable(true);
            // The delegate is installed rather than the outer listener so that the hide()
            // suppression can work.
            mDialog.setOnDismissListener(mOnDismissListenerDelegate);
        }
        return mDialog;
    }

    /**
     * After this, status replies no longer update banned or userMsg.
     */
    public void destory() {
            EventBus.getDefault().unregister(this);

    }
}
