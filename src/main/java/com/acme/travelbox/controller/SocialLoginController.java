/*
 * Runs third-party login for Weibo, WeChat and QQ through the UMeng share API. A tap on one of the
 * three views requests that platform's profile and logs an analytics event. A successful callback
 * maps the profile into a SocialInfo and queues a SocialLoginRequest job, whose result type is
 * LoginResultEvent. The hosting activity must forward onActivityResult so the auth callback fires,
 * and must call clear to unregister from EventBus. A GetUserStatusResultEvent reuses the last
 * SocialInfo to queue the same login, unless the user status stops it.
 */
package com.acme.travelbox.controller;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.SocialInfo;
import com.acme.travelbox.bean.request.SocialLoginRequest;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.event.LoginResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.ToastUtil;
import com.path.android.jobqueue.TagConstraint;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class SocialLoginController {
	/**
	 * Matches the clicked view by identity against the three login views; any other view does
	 * nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v == mWeiBoLoginView) {
				getPlatformInfo(SHARE_MEDIA.SINA);
				AnalyticalProxy.onEvent(mActivity, "weibodenglu");
			}else if (v == mWeChatLoginView) {
				getPlatformInfo(SHARE_MEDIA.WEIXIN);
				AnalyticalProxy.onEvent(mActivity, "weixindenglu");
			}else if (v == mQQLoginView) {
				getPlatformInfo(SHARE_MEDIA.QQ);
				AnalyticalProxy.onEvent(mActivity, "qqdenglu");
			}
		}
	};
	private BaseActivity mActivity;
	private View mWeiBoLoginView;
	private View mWeChatLoginView;
	private View mQQLoginView;
	private UMShareAPI mShareAPI;
	/**
	 * The activity's layout must contain all three login ids, because each looked-up view gets a
	 * listener straight away.
	 */
	public SocialLoginController(BaseActivity activity) {
		EventBus.getDefault().register(this);
		mActivity = activity;
		mWeiBoLoginView = activity.findViewById(R.id.weibo_login);
		mWeiBoLoginView.setOnClickListener(mOnClickListener);
		mWeChatLoginView = activity.findViewById(R.id.wechat_login);
		mWeChatLoginView.setOnClickListener(mOnClickListener);
		mQQLoginView= activity.findViewById(R.id.qq_login);
		mQQLoginView.setOnClickListener(mOnClickListener);
		mShareAPI = UMShareAPI.get(mActivity);
	}


	/**
	 * Without this forwarding, the platform's auth result never reaches the UMAuthListener
	 * callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asynchronous: only onComplete starts a login, while an error or a cancel just shows a toast,
	 * with the action code on error.
	 */
	private void getPlatformInfo(SHARE_MEDIA share_media){
		mShareAPI.getPlatformInfo(mActivity, share_media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				AbLogUtil.d("getPlatformInfo", data.toString());
				// Replaced on every successful auth; the status handler below reads this same
				// field.
				socialInfo = new SocialInfo();
				if(platform == SHARE_MEDIA.SINA){
					socialInfo.setHeadUrl(data.get("profile_image_url"));
					socialInfo.setNickName(data.get("screen_name"));
					// Weibo sends location as space-separated parts, so "A B" gives province A and
					// city B, while "A" alone sets only the province.
					String[] loactions = data.get("location").split(" ");
					if(loactions.length > 1)
						socialInfo.setCity(loactions[1]);
					socialInfo.setProvince(loactions[0]);
					// The gender becomes 1 when it equals the fixed literal and 0 otherwise; the
					// same rule is used for all three platforms.
					socialInfo.setSexual("男".equals(data.get("gender")) ? 1 : 0);
					socialInfo.setUID(data.get("uid"));
					// Platform type codes sent to the server: "3" for Weibo, "2" for QQ and "1"
					// for WeChat.
					socialInfo.setType("3");
				}else if(platform == SHARE_MEDIA.QQ){
					socialInfo.setHeadUrl(data.get("profile_image_url"));
					socialInfo.setNickName(data.get("screen_name"));
					socialInfo.setCity(data.get("city"));
					socialInfo.setProvince(data.get("province"));
					socialInfo.setSexual("男".equals(data.get("gender")) ? 1 : 0);
					socialInfo.setUID(data.get("openid"));
					socialInfo.setType("2");
				}else if (platform == SHARE_MEDIA.WEIXIN){
					socialInfo.setNickName(data.get("screen_name"));
					socialInfo.setSexual("男".equals(data.get("gender")) ? 1 : 0);
					socialInfo.setProvince(data.get("province"));
					socialInfo.setCity(data.get("city"));
					socialInfo.setHeadUrl(data.get("profile_image_url"));
					socialInfo.setUID(data.get("openid"));
					socialInfo.setType("1");
				}
				SocialLoginRequest request = new SocialLoginRequest();
				request.setUID(socialInfo.getUID());
				request.setPlatformType(socialInfo.getType());
				BaseRequestJob job =
						new BaseRequestJob<>(request, new LoginResultEvent(), SocialLoginRequest.class.getSimpleName());
				// Attaches the full profile to the job as its tag, while the request itself
				// carries only the UID and the platform type.
				job.setTag(socialInfo);
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
				mActivity.showProgress("", false);
				Toast.makeText(mActivity,"授权成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(mActivity,"授权失败:code"+action,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Toast.makeText(mActivity,"授权取消",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Stays null until the first successful authorization.
	 */
	private SocialInfo socialInfo = null;

	/**
	 * Runs on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetUserStatusResultEvent(GetUserStatusResultEvent e){
		if(e.getState() == 0
				&& e.getResponse().getStatus().equals("0")){
			UserStatusDao dao = e.getResponse();
			String userStatus = dao.getUserStatus();
			String userMsg = dao.getUserMsg();

			// User status "1" or "3" shows the server's message and stops before logging in.
			if("1".equals(userStatus) || "3".equals(userStatus)){
				ToastUtil.showToast(userMsg);
				return;
			}

			// Repeats the login built in onComplete, so a successful authorization must have set
			// socialInfo first.
			SocialLoginRequest request = new SocialLoginRequest();
			request.setUID(socialInfo.getUID());
			request.setPlatformType(socialInfo.getType());
			BaseRequestJob job =
					new BaseRequestJob<>(request, new LoginResultEvent(), SocialLoginRequest.class.getSimpleName());
			job.setTag(socialInfo);
			TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
			mActivity.showProgress("", false);
			Toast.makeText(mActivity,"授权成功",Toast.LENGTH_SHORT).show();
		}else{
			// Prefers the server's message and falls back to the event's own message when there is
			// no response.
			ToastUtil.showToast(e.getResponse() != null ? e.getResponse().getMsg() : e.getMessage());
		}
	}

	/**
	 * Cancels queued jobs tagged "get_user_status_job_tag" and stops receiving events; call this
	 * when the activity is finished with login.
	 */
	public void clear(){
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
		EventBus.getDefault().unregister(this);
	}

}
