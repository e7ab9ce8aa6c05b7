/*
 * Shows a full-screen popup where the user types a consultation. It opens at the bottom of the
 * activity and brings up the keyboard. The constructor starts a user-status lookup and registers
 * on EventBus. The result arrives on the main thread; if the status is "2", the send button shows
 * the server's message instead of passing the text to the confirm listener. Send is enabled only
 * while the field holds text. The owner must call clear to cancel the pending lookup job and
 * unregister, because EventBus otherwise keeps a reference to this object.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.VerifyUtil;
import com.acme.travelbox.util.ViewUtil;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ConsultationDialog {
    private final Activity mActivity;
    private PopupWindow mPopupWindow;
    private EditText mCommentEditText;
    private View mSendView;
    private String mHint;
    private OnConfirmListener mOnConfirmListener;
    /**
     * Text from the status response, shown as a toast when a banned user presses send.
     */
    private String userMsg;
    /**
     * Only the status handler sets this, and only ever to true; nothing in this class sets it back
     * to false.
     */
    private boolean banned ;

    /**
     * One listener serves cancel, send and the inflated root view, which init registers with the
     * same listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                AnalyticalProxy.onEvent(mActivity, "quxiaozixun");
                hide();
            } else if (v.getId() == R.id.send) {
                // Before the status result arrives, banned is still false, so send goes straight
                // to the listener.
                if(banned)
                {
                    ToastUtil.showToast(userMsg);
                }else {
                    AnalyticalProxy.onEvent(mActivity, "querenzixun");
                    if (mOnConfirmListener != null) {
                        // The dialog neither hides nor clears itself after confirming; the caller
                        // decides, using hide or clearText.
                        mOnConfirmListener.onConfirm(mCommentEditText.getText().toString());
                    }
                }
            } else if (v.getId() == R.id.root) {
                hide();
            }
        }
    };

    public ConsultationDialog(Activity activity) {
         // Starts the status lookup. Its result reaches onGetUserStatusResultEvent through the bus
         // registration below.
         VerifyUtil.getUserStatusByUserId(UserInfo.getUId());
        mActivity = activity;
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Called once, from the constructor. At that point no hint has been set yet, so any hint is
     * applied later by setHint.
     */
    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_consultation, null, false);
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(mOnClickListener);
        mSendView = view.findViewById(R.id.send);
        mSendView.setOnClickListener(mOnClickListener);
        view.setOnClickListener(mOnClickListener);
        mCommentEditText = (EditText) view.findViewById(R.id.consultation_edit);
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables send only while the field holds at least one character; an empty field
                // disables it again.
                mSendView.setEnabled(mCommentEditText.length() > 0);
            }
        });
        if (mHint != null) {
            mCommentEditText.setHint(mHint);
        }
        // MATCH_PARENT on both sides makes the popup cover the whole window, so taps outside the
        // input panel land on the root view and hide the dialog.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show() {
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Posting delays the focus request and keyboard until after the popup has been attached to
        // the decor view.
        mActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mCommentEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) TravelboxApplication.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mCommentEditText, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    public void clearText() {
        mCommentEditText.setText("");
    }

    /**
     * Does nothing if the popup is not showing. The keyboard is hidden through ViewUtil before
     * dismissing.
     */
    public void hide() {
        if (mPopupWindow.isShowing()) {
            ViewUtil.HideSoftInput(mCommentEditText.getWindowToken());
            mPopupWindow.dismiss();
        }
    }

    /**
     * Stores the hint and, since the field exists after construction, also applies it right away.
     */
    public void setHint(String hint) {
        mHint = hint;
        if (mCommentEditText != null) {
            mCommentEditText.setHint(hint);
        }
    }

    /**
     * Does the same as hide, but closes the keyboard directly through InputMethodManager instead
     * of through ViewUtil.
     */
    public void forceHide() {
        if (mPopupWindow.isShowing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) TravelboxApplication.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
            mPopupWindow.dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event) {
        // Only a result with state 0 and response status "0" is examined; any other result leaves
        // banned and userMsg unchanged.
        if (event.getState() == 0) {
            if (event.getResponse().getStatus().equals("0")) {
                UserStatusDao userStatusDao = event.getResponse();
                String status = userStatusDao.getUserStatus();
                userMsg = userStatusDao.getUserMsg();
                // user status "2" means the user may not send consultations
                if ("2".equals(status)) {
                    banned = true;
                }
            }
        }
    }

    /**
     * Cancels every job carrying the status-lookup tag, then unregisters so no more status events
     * are delivered here.
     */
    public void clear() {
        TravelboxApplication.getAppInstance().getJobManager().
                cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        EventBus.getDefault().unregister(this);
    }
}
