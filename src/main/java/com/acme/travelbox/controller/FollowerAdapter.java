/*
 * Shows followed users or followers as list rows and lets each row's follow button follow or
 * unfollow that user through a background job. getView fills a ViewHolder and attaches a click
 * handler. The handler picks follow or unfollow from the item's current flag, shows a shared
 * progress dialog and queues a SetCollectJob whose tag carries the row's holder and item. The
 * constructor registers the adapter on the default EventBus, so onSetCollectResultEvent gets the
 * result on the main thread. It then updates the item, the saved follow count and the local
 * ConcernBean table, and repaints the row. destory unregisters the adapter and cancels pending
 * jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.db.ConcernBeanDao;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 我的关注，我的粉丝列表的Adapter，处理关注按钮
 */
public class FollowerAdapter extends ArrayAdapter<ConcernBean> {
	/**
	 * Activity used to start screens, report analytics events and own the progress dialog.
	 */
	private Activity mContext;
	/**
	 * Created on the first tap and reused after that; every result event dismisses it, success or
	 * failure.
	 */
	private Dialog mProgressDialog;
	MyClickListener listener = new MyClickListener();

	private ConcernBeanDao concernBeanDao;
    private static final int TAG_IS_CONCERN = 1;
	/**
	 * Holds one of the TYPE_ constants. Only TYPE_FANS and TYPE_FOLLOWER send an analytics event
	 * on follow taps; other types send none.
	 */
	private int type;
	public static final int TYPE_FANS = 3;// 粉丝
	public static final int TYPE_FOLLOWER = 2;// 关注
	public static final int TYPE_ADD_FRIEND = 4;
	public static final int TYPE_SIGN_STATISTICS = 5;
	/**
	 * Format string with a placeholder that gets an item's fans count, used the same way in
	 * getView and in the result handler.
	 */
	private String fansNum;

	public FollowerAdapter(Activity context, int type) {
		super();
		this.fansNum = TravelboxApplication.getAppContext().getResources().getString(R.string.fans_num_text);
		this.mContext = context;
		this.type = type;
		if (concernBeanDao == null) {
			concernBeanDao = TravelboxApplication.getDaoSession()
					.getConcernBeanDao();
		}

		// Registering here keeps every adapter instance subscribed until destory is called.
		register();

	}

	public void register(){
		EventBus.getDefault().register(this);
	}
	@Override
	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_my_follow, null);
			holder.fameIcon = (SimpleDraweeView) convertView.findViewById(R.id.fame_icon);
			holder.fameName = (TextView) convertView.findViewById(R.id.fame_name);
			holder.fameFans = (TextView) convertView.findViewById(R.id.fame_fans_num);
			holder.fameClub = (TextView) convertView.findViewById(R.id.fame_club);
			holder.fameIntroduce = (TextView) convertView.findViewById(R.id.introduce_content);
			holder.follow = (ImageView) convertView.findViewById(R.id.follow);
			holder.img_daren = (ImageView) convertView.findViewById(R.id.img_daren);
			// The holder is stored on the row root, and the click handlers reach it through the
			// tapped view's parent, so the follow button has to stay a direct child of that root.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the position is rebound every time. The click handler reads the
		// item through this position instead of capturing bean.
		holder.position = position;
		ConcernBean bean = getItem(position);
		// A fameId of "-1" hides the img_daren badge and any other value shows it; equals is
		// called on getFameId, so it must not be null.
		if(bean.getFameId().equals("-1")){
			holder.img_daren.setVisibility(View.GONE);
		}else{
			holder.img_daren.setVisibility(View.VISIBLE);
		}
		holder.fameName.setText(bean.getNickName());
		holder.fameFans.setText(String.format(fansNum,bean.getFanssum()));
		holder.fameIntroduce.setText(bean.getContent());
		holder.position = position;
		// A null or empty picture URL falls back to the default head icon drawable resource.
		holder.fameIcon.setImageURI(!TextUtils.isEmpty(bean.getPictureUrl()) ? Uri.parse(bean.getPictureUrl())
                : Uri.parse("res://sdf/" + R.drawable.default_head_icon));
		// An item that is already followed shows the unfollow image, so a tap on it means
		// unfollow.
		if (bean.getIsConcern()) {
			holder.follow.setBackgroundResource(R.drawable.unfollow);
		} else {
			holder.follow.setBackgroundResource(R.drawable.follow);
		}
		holder.follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View parent = (View) v.getParent();
				ViewHolder holder = (ViewHolder) parent.getTag();
				// The item is looked up by the holder's position at tap time, so a recycled row
				// acts on the item it shows now, not the one it showed when the listener was set.
				ConcernBean bean = getItem(holder.position);
				// A followed item sends isCollect false to unfollow, and the else branch sends
				// true to follow; the two branches differ only in that flag and the analytics
				// event.
				if (bean.getIsConcern()) {
					if (type == TYPE_FANS) {
						AnalyticalProxy.onEvent(mContext, "132");
					} else if (type == TYPE_FOLLOWER) {
						AnalyticalProxy.onEvent(mContext, "130");
					}
					// The adapter keeps a single dialog, so taps in several rows share it and the
					// first result to arrive dismisses it.
					if (mProgressDialog == null) {
						mProgressDialog = CProgressDialog.show(mContext, "", false);
					} else {
						mProgressDialog.show();
					}
					SetCollectRequest request = new SetCollectRequest();
					request.setId(bean.getUserId());
					request.setType("3");
					request.setUID(UserInfo.getUId());
					request.setIsCollect(false);
					SetCollectJob job = new SetCollectJob(request);
					// The ViewHolder and the tapped item travel as the job tag and come back
					// through event.getTag(). The handler updates that item, and the row's views
					// only while the holder still shows it.
					job.setTag(new Object[]{holder, bean});
					TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
				} else {
					if (type == TYPE_FANS) {
						AnalyticalProxy.onEvent(mContext, "131");
					} else if (type == TYPE_FOLLOWER) {
						AnalyticalProxy.onEvent(mContext, "129");
					}
					if (mProgressDialog == null) {
						mProgressDialog = CProgressDialog.show(mContext, "", false);
					} else {
						mProgressDialog.show();
					}
					SetCollectRequest request = new SetCollectRequest();
					request.setId(bean.getUserId());
					request.setType("3");
					request.setUID(UserInfo.getUId());
					request.setIsCollect(true);
					SetCollectJob job = new SetCollectJob(request);
					job.setTag(new Object[]{holder, bean});
					TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
				}
			}
		});
		return convertView;
	}

	/**
	 * 网络请求返回事件
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onSetCollectResultEvent(SetCollectResultEvent event) {
		// Every SetCollectResultEvent posted while this adapter is registered lands here, and its
		// tag is expected to be a ViewHolder and item pair.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		String errorMsg = null;
		// Success needs both state 0 from the job and status "0" in the response; every other case
		// goes to the error branch.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			if (concernBeanDao == null) {
				concernBeanDao = TravelboxApplication.getDaoSession().getConcernBeanDao();
			}
			Object[] tag = (Object[]) event.getTag();
			ViewHolder holder = (ViewHolder) tag[0];
			int position = holder.position;
			//根据返回结果设置关注状态
			ConcernBean bean = (ConcernBean) tag[1];
			// Reference check, true only while the holder still shows the tapped item. Example: a
			// tap at position 5, then the row is recycled for position 12 before the reply comes;
			// holder.position is now 12 and getItem(12) is a different object. bound is false, so
			// only the data changes.
			boolean bound = getItem(position) == bean;
			if (bean != null) {
				// Flips the follow state: a followed item is set with "0" and an unfollowed one
				// with "1". The branches below read the new state.
				bean.setIsConcern(bean.getIsConcern() ? "0" : "1");
			}
			if (!bean.getIsConcern()) {
				//更新关注数
				int followNumNow = UserInfo.getFollowNum() - 1;
				PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, followNumNow);
				List<ConcernBean> list = concernBeanDao.queryBuilder().where(ConcernBeanDao.Properties.UserId.eq(bean.getUserId())).list();
				if (list.size() > 0) {
					concernBeanDao.delete(list.get(0));
				}
				if (bound) holder.follow.setBackgroundResource(R.drawable.follow);
				//更新关注人的粉丝数
                int fans = Integer.parseInt(bean.getFanssum());
                bean.setFanssum(String.valueOf(fans - 1));
                if (bound) holder.fameFans.setText(String.format(fansNum,bean.getFanssum()));
			} else {
				//更新关注数
				int followNumNow = UserInfo.getFollowNum() + 1;
				PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, followNumNow);
				concernBeanDao.insert(bean);
				if (bound) holder.follow.setBackgroundResource(R.drawable.unfollow);
                //更新关注人的粉丝数
                int fans = Integer.parseInt(bean.getFanssum());
                bean.setFanssum(String.valueOf(fans + 1));
                if (bound) holder.fameFans.setText(String.format(fansNum,bean.getFanssum()));
			}
		} else {
			// On failure the server's message is used first; if there is no response, the event's
			// own message is used instead. An empty message shows no toast.
			if (event.getResponse() != null) {
				errorMsg = event.getResponse().getMsg();
			} else {
				errorMsg = event.getMessage();
			}
		}
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtil.showToast(errorMsg);
		}
	}

	/**
	 * Pairs with register in the constructor, and cancels queued jobs that carry the
	 * "set_collect_job_tag" tag.
	 */
	public void destory() {
		EventBus.getDefault().unregister(this);
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
	}

	/**
	 * Routes taps by view id. user_icon opens the user's detail page, follow sends a follow
	 * request and disfollow sends an unfollow request, each built and tagged like the handler in
	 * getView. It finds the item through the parent's ViewHolder, so the tapped view must sit
	 * directly under the tagged row.
	 */
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			View parent = (View) v.getParent();
			ViewHolder holder = (ViewHolder) parent.getTag();
			ConcernBean bean = getItem(holder.position);
			switch (v.getId()) {
				case R.id.user_icon: {
					mContext.startActivity(JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId()));
				}
				break;
				case R.id.follow: {// 关注
					if (type == TYPE_FANS) {
						AnalyticalProxy.onEvent(mContext, "131");
					} else if (type == TYPE_FOLLOWER) {
						AnalyticalProxy.onEvent(mContext, "129");
					}
					if (mProgressDialog == null) {
						mProgressDialog = CProgressDialog.show(mContext, "", false);
					} else {
						mProgressDialog.show();
					}
					SetCollectRequest request1 = new SetCollectRequest();
					request1.setId(bean.getUserId());
					request1.setType("3");
					request1.setUID(UserInfo.getUId());
					request1.setIsCollect(true);
					SetCollectJob job1 = new SetCollectJob(request1);
					job1.setTag(new Object[]{holder, bean});
					TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job1);
				}
				break;
				case R.id.disfollow: {// 取消关注
					if (type == TYPE_FANS) {
						AnalyticalProxy.onEvent(mContext, "132");
					} else if (type == TYPE_FOLLOWER) {
						AnalyticalProxy.onEvent(mContext, "130");
					}
					if (mProgressDialog == null) {
						mProgressDialog = CProgressDialog.show(mContext, "", false);
					} else {
						mProgressDialog.show();
					}
					SetCollectRequest request = new SetCollectRequest();
					request.setId(bean.getUserId());
					request.setType("3");
					request.setUID(UserInfo.getUId());
					request.setIsCollect(false);
					SetCollectJob job = new SetCollectJob(request);
					job.setTag(new Object[]{holder, bean});
					TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
				}
				break;
				default:
					break;
			}
		}
	}

	/**
	 * position is the adapter position last bound to this row. Clicks use it to find their item.
	 */
	static class ViewHolder {
		SimpleDraweeView fameIcon;
		TextView fameName, fameFans, fameClub, fameIntroduce;
		ImageView follow, img_daren;
		/**
		 * The adapter position last bound to this row; the result handler compares it against the
		 * tapped item.
		 */
		int position;
	}
}
