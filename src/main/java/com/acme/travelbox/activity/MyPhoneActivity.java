/*
 * Shows the user's stored mobile number and verifies it by SMS code before moving on to
 * BindPhoneActivity. Tapping send, either directly or after confirming the change dialog, queues a
 * background GetVerfCodeJob. Its result comes back on the main thread as an event and either
 * starts a 60-second countdown or re-enables the button for a retry. Tapping next checks the
 * code's length, shows a progress dialog and queues a CheckVerifyCodeJob; on success that result
 * event opens the bind screen. The activity registers with EventBus in onCreate, and onDestroy
 * cancels the timer, dismisses the dialog, cancels both tagged jobs and unregisters.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.CheckVerifyCodeRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.event.CheckVerfCodeResultEvent;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.acme.travelbox.job.CheckVerifyCodeJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ChangePhoneAlertDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView mPhoneEdit;

	private EditText mVerfCodeEdit;
	private TextView mSendBtn;
	private TextView mCountDownTextView;
	/**
	 * Runs for 60 s and ticks every 1 s. The label shows the whole seconds left minus one, so a
	 * tick with 45000 ms remaining displays 44. The send button stays disabled until onFinish
	 * restores its label and enables it again.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			isRunning = true;
			text = getResources().getString(R.string.count_down, (millisUntilFinished / 1000) - 1);
			mCountDownTextView.setText(text);
		}

		public void onFinish() {
			isRunning = false;
			mSendBtn.setText(R.string.send_verfcode);
			mCountDownTextView.setText("");
			mSendBtn.setEnabled(true);
		}
	};
	private boolean isRunning;
	/**
	 * Created on the first code check and reused by later checks.
	 */
	private Dialog mProgressDialog;
	private FrameLayout phoneFramelayout;
	private TextView changeBtn;
	private TextView currentPhoneText;
	private TextView nextBtn;
	private ImageView backBtn;
	private TextView titleText;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_my_phone);
		mPhoneEdit = (TextView) findViewById(R.id.phone);
		mVerfCodeEdit = (EditText) findViewById(R.id.verfcode);
		mSendBtn = (TextView) findViewById(R.id.send_vercode);
		mCountDownTextView = (TextView) findViewById(R.id.count_down);
		phoneFramelayout = (FrameLayout) findViewById(R.id.phone_framelayout);
		changeBtn = (TextView) findViewById(R.id.change_btn);
		currentPhoneText = (TextView) findViewById(R.id.current_phone_text);
		nextBtn = (TextView) findViewById(R.id.next_btn);
		backBtn = (ImageView) findViewById(R.id.back_img);
		titleText = (TextView) findViewById(R.id.title_text);
		
		mSendBtn.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		titleText.setText(getString(R.string.my_phone_num));
		// This stored number is the mobile sent in both the get-code request and the check
		// request, so the user cannot edit it here.
		mPhoneEdit.setText(UserInfo.getMobile());
		currentPhoneText.setText(getString(R.string.current_phone_num_text, UserInfo.getMobile()));
		
		// Tapping empty space hides the soft keyboard and drops focus from both fields.
		findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击空白处收起软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				mPhoneEdit.clearFocus();
				mVerfCodeEdit.clearFocus();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == mSendBtn) {
			senVerCode();
		}
		// 点击更换手机号按钮，弹出dialog
		else if (v == changeBtn) {
			String notice = getResources().getString(R.string.change_dialog_text);
			// After the user confirms, a code is sent only if the send button is enabled. A
			// pending request or a running countdown therefore never queues a second one. The
			// phone frame is hidden on any confirm.
			new ChangePhoneAlertDialog(MyPhoneActivity.this, null, notice, null, new ChangePhoneAlertDialog.OnConfirmListener() {
				@Override
				public void onResult(boolean confirm, Bundle data) {
					// dialog返回点确定时，发送验证码
					if (confirm) {
						if (mSendBtn.isEnabled())
							senVerCode();
						phoneFramelayout.setVisibility(View.GONE);
					}
				}
			}, true).show();
		}
		// 点下一步，检查验证码是否合法
		else if (v == nextBtn) {
			if (isVercodeValid()) {
				checkVerfCode();
			}
		} else if (v == backBtn) {
			finish();
		}
	}

	/**
	 * 判断验证码是否合法
	 */
	private boolean isVercodeValid() {
		boolean ret = true;
		// Only a minimum length is checked, with no upper bound and no digit check: "123" is
		// rejected with an inline message, while "1234" or "12345" pass.
		if (mVerfCodeEdit.getText().length() < 4) {
			ret = false;
			EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_format_error);
		}
		return ret;
	}

	/**
	 * 检查验证码
	 */
	private void checkVerfCode() {
		// The dialog stays up until onCheckVerfCodeResultEvent dismisses it.
		if (mProgressDialog == null)
			mProgressDialog = CProgressDialog.show(this, "", false);
		else
			mProgressDialog.show();

		CheckVerifyCodeRequest req = new CheckVerifyCodeRequest();
		req.setVerficationCode(mVerfCodeEdit.getText().toString());
		req.setMobile(mPhoneEdit.getText().toString());
		// The job runs off the main thread, and its outcome comes back through
		// CheckVerfCodeResultEvent.
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckVerifyCodeJob(req));
	}

	/**
	 * 发送验证码
	 */
	private void senVerCode() {
		// The button is disabled at once so repeated taps cannot queue several requests while one
		// is pending.
		mSendBtn.setText(R.string.sending);
		mSendBtn.setEnabled(false);

		GetVerificationCodeRequest req = new GetVerificationCodeRequest();
		req.setMobile(mPhoneEdit.getText().toString());
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(req));
	}

	/**
	 * 接收服务端返回的发送验证码的结果
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetVerfCodeResultEvent(GetVerfCodeResultEvent event) {
		// The button stays disabled on success because the countdown re-enables it when it
		// finishes. Success needs both state 0 and response status "0". Because of
		// short-circuiting, the response is only read once the state is 0.
		mSendBtn.setEnabled(false);
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			startCountDown();
		} else {
			// On failure the button becomes a retry button. The toast uses the server's message,
			// or the event's own message when there is no response.
			mSendBtn.setText("重新发送");
			mSendBtn.setEnabled(true);
			if (event.getResponse() == null)
				ToastUtil.showToast(event.getMessage());
			else
				ToastUtil.showToast(event.getResponse().getMsg());
		}
	}

	/**
	 * 接收服务端返回的检查验证码的结果
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onCheckVerfCodeResultEvent(CheckVerfCodeResultEvent event) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		// Finishing after starting BindPhoneActivity removes this screen from the back stack.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			startActivity(new Intent(this, BindPhoneActivity.class));
			finish();
		} else {
			if (event.getResponse() == null)
				ToastUtil.showToast(event.getMessage());
			else
				ToastUtil.showToast(event.getResponse().getMsg());
		}
	}

	private void startCountDown() {
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to this destroyed activity's views.
		timer.cancel();
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// Cancels queued or running jobs by tag. These strings must match the tags the two job
		// classes use.
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "check_verf_code_job_tag");
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_verf_code_job_tag");
		EventBus.getDefault().unregister(this);
	}

}
