/*
 * Drives removal of a member from a live session, starting when a member's manage button is
 * tapped. The tap opens a one-item menu, then a confirmation dialog naming that member. Confirming
 * queues a background delete request tagged with the member's UID and shows a progress dialog. The
 * result comes back as an EventBus event on the main thread, and it is matched against the member
 * held in mCurUser. The constructor registers with EventBus, so clear() must be called to
 * unregister once the controller is no longer used.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.bean.request.DeleteLiveMemberRequest;
import com.acme.travelbox.event.DeleteLiveMemberResultEvent;
import com.acme.travelbox.fragment.SimpleAlertDialogFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.myinterface.Clearable;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.MenuDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 类说明：成员管理Controller
 *
 */

public class MemberManagerController implements MemberManagerAdapter.OnManagerClickListener, Clearable {
    /**
     * Member whose menu was opened most recently; the dialog text, the delete request and the
     * result matching all read it.
     */
    private SimpleUserInfoBean mCurUser;
    private SimpleAlertDialogFragment mDialog;
    private MenuDialog mMenuDialog;
    /**
     * Its fragment manager is reached by casting to BaseActivity, so the parent must be a
     * BaseActivity.
     */
    private Activity mParent;
    private String mLiveId;
    private Dialog mProgressDialog;

    public MemberManagerController(@NonNull Activity parent, String liveId) {
        mParent = parent;
        mLiveId = liveId;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onManagerClick(int position, SimpleUserInfoBean user) {
        showManagerMenu(user);
    }

    /**
     * Shared by the single MenuDialog; pos is not checked because the menu only ever holds one
     * entry.
     */
    private MenuDialog.OnMenuClickListener mOnMenuClickListener = new MenuDialog.SimpleOnMenuClickListener() {

        @Override
        public void onItemClick(int pos) {
            hideManagerMenu();
            // 每次重新创建，提示中的昵称才能对应当前选中的成员
            mDialog = SimpleAlertDialogFragment.createInstance(mParent.getString(R.string.remove_member_tip_message_format, mCurUser.getNickName()),
                    mParent.getString(R.string.remove_member));
            mDialog.setOnDialogClickListener(new SimpleAlertDialogFragment.OnDialogClickListener() {
                @Override
                public void onClick(boolean rightButtonClick) {
                    // The right button confirms the removal; any other button reopens the menu for
                    // the same member, so the user can back out without losing the selection.
                    if (rightButtonClick) {
                        remove(mCurUser);
                        showProgressDialog();
                    } else {
                        showManagerMenu(mCurUser);
                    }
                }
            });

            mDialog.show(((BaseActivity) mParent).getSupportFragmentManager(), "");
        }
    };

    /**
     * 处理删除成员请求的结果
     *
     * @param deleteLiveMemberResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeleteMemeberResultEvent(DeleteLiveMemberResultEvent deleteLiveMemberResultEvent) {
        // Results whose tag differs from the current member's UID are ignored, such as those
        // queued by other controller instances that are also subscribed.
        if (mCurUser.getUID().equals(deleteLiveMemberResultEvent.getTag())) {
            hideProgressDialog();
            //返回的数据无效，或者返回结果不成功时，给出提示
            if (deleteLiveMemberResultEvent.getState() == 0 &&
                    deleteLiveMemberResultEvent.getResponse().getStatus().equals("0")) {
                ToastUtil.showToast("删除成功");
            } else {
                ToastUtil.showToast("删除失败");
            }
        }
    }

    private void showManagerMenu(@NonNull SimpleUserInfoBean user) {
        mCurUser = user;
        // The menu is created lazily on first use and then reused, so it is built only once per
        // controller.
        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(mParent);
            ArrayList<String> data = new ArrayList<>();
            data.add("移除");
            mMenuDialog.setMenus(data);
            mMenuDialog.setOnMenuClickListener(mOnMenuClickListener);
        }

        mMenuDialog.show();
    }

    private void hideManagerMenu() {
        if (mMenuDialog != null) {
            mMenuDialog.hide();
        }
    }

    /**
     * 删除成员
     *
     * @param user
     */
    private void remove(SimpleUserInfoBean user) {
        DeleteLiveMemberRequest request = new DeleteLiveMemberRequest();
        request.setUserid(user.getUID());
        request.setLiveid(mLiveId);
        //设置额外的tag，才能和返回的结果对应上
        BaseRequestJob job = new BaseRequestJob<>(request, new DeleteLiveMemberResultEvent(), DeleteLiveMemberRequest.class.getSimpleName());
        // The UID tag is carried to the result event so that onDeleteMemeberResultEvent can match
        // the event to mCurUser.
        job.setTag(user.getUID());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Override
    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示progress
     */
    private void showProgressDialog() {
        // The first call creates the dialog, non-cancelable, and later calls re-show that same
        // instance.
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(mParent, "", false);
        } else {
            mProgressDialog.show();
        }

    }

    /**
     * 隐藏progress
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
