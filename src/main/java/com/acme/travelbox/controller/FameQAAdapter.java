/*
 * RecyclerView adapter for question-and-answer items on a fame user's page, plus the owner's reply
 * and delete menu. Binding shows the asker, question and time, and the answer when one exists. The
 * reply marker and the item click menu work only when the logged-in user id equals userId. The
 * PopupWindow is created once and rewired by setUp for each clicked item: delete asks for
 * confirmation and queues a DeleteCommentFameJob carrying the position, while reply hands the id
 * and position to FameQADialogController. Bus result events then remove the item or set its
 * answer; destory() unregisters the adapter and clears the dialog controller.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.bean.request.DeleteCommentFameRequest;
import com.acme.travelbox.event.DeleteCommentFameResultEvent;
import com.acme.travelbox.event.SubmitFameReplyResultEvent;
import com.acme.travelbox.job.DeleteCommentFameJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.DeleteItemAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FameQAAdapter extends ArrayRecyclerAdapter<FameQAAdapter.ViewHolder, FameQABean> {
	private FameQADialogController mFameQADialogController;
	private Dialog mProgressDialog;
	private PopupWindow menu;
	private View menuView;
	private String userId;
	private Activity context;

	/**
	 * The adapter subscribes on construction and stays registered until destory() is called.
	 */
	public FameQAAdapter(FragmentActivity context, String userId) {
		this.context = context;
		this.userId = userId;
		EventBus.getDefault().register(this);
		mFameQADialogController = new FameQADialogController(context);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position, final FameQABean data) {
		// The position stored on the item view lets the shared mOnClickListener find the bean. The
		// delete and reply handlers call notifyDataSetChanged, which rebinds every row and
		// refreshes these tags.
		holder.itemView.setTag(position);
		if (UserInfo.getUId().equals(userId)) {
			holder.fameReplyIcon.setVisibility(View.VISIBLE);
		} else {
			holder.fameReplyIcon.setVisibility(View.INVISIBLE);
		}
		final FameQABean finalBean = data;
		holder.userHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(JumpDelegateUtil.userDetailPage(finalBean.getQId(), finalBean.getDarenId()));
			}
		});
		if (!TextUtils.isEmpty(data.getQHeaderPic())) {
			holder.userHeader.setImageURI(Uri.parse(data.getQHeaderPic()));
		} else {
			holder.userHeader.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
		}
		holder.userName.setText(data.getQNickName());
		holder.userComment.setText(data.getQuestion());
		holder.QTime.setText(data.getQTime2Now());
		if (!TextUtils.isEmpty(data.getAnswerContent())) {
			holder.AParent.setVisibility(View.VISIBLE);
			// The answer header uses a fixed label rather than a name from the bean.
			holder.sellerName.setText(context.getString(R.string.consultation_seller_name_format, "用户"));
			holder.sellerComment.setText(data.getAnswerContent());
			holder.ATime.setText(data.getATime2Now());
		} else {
			holder.AParent.setVisibility(View.GONE);
		}
		// The divider is hidden only on the last row; this depends on getItemCount, so after a
		// removal the new last row changes only through the full rebind.
		holder.diver.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		ViewHolder viewHolder = new ViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fame_qa, parent, false));
		viewHolder.itemView.setOnClickListener(mOnClickListener);
		return viewHolder;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Clicks from anyone but the page owner do nothing.
			if (UserInfo.getUId().equals(userId)) {
				final FameQABean qaBean = getItem(position);
				if (menu == null)
					createMenu();
				// setUp rewires the listeners on each click so they capture this bean and
				// position. The popup is MATCH_PARENT, so it covers the window from the bottom of
				// the decor view.
				setUp(qaBean, position);
				menu.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		}
	};

	public void setUp(final FameQABean bean, final int position) {
		// The root view fills the popup, so a tap on the dimmed area outside the buttons closes
		// the menu.
		menuView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				menu.dismiss();
			}
		});
		Button reply = (Button) menuView.findViewById(R.id.reply);
		Button cancel = (Button) menuView.findViewById(R.id.cancel);

		// 设置按钮文字
		if (!TextUtils.isEmpty(bean.getAnswerContent())) {
			reply.setText(R.string.modify);
		} else {
			reply.setText(R.string.reply);
		}
		menuView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = context.getResources().getString(R.string.sure_to_delete_fame_message);

				new DeleteItemAlertDialog(context, null, message, null, new DeleteItemAlertDialog.OnConfirmListener() {

					@Override
					public void onResult(boolean confirm, Bundle data) {
						if (confirm) {
							// One progress dialog is shared by the delete and reply flows, and
							// each result handler dismisses it.
							if (mProgressDialog == null) {
								mProgressDialog = CProgressDialog.show(context, "", false);
							} else {
								mProgressDialog.show();
							}
							// The position captured when the menu opened travels with the job and
							// comes back as the result event's tag.
							doDeleteQAJob(bean.getId(), position);
						}
					}
				}, true).show();
			}
		});
		// 设置按钮监听
		reply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mFameQADialogController.setMessageId(bean.getId());
				mFameQADialogController.setPosition(position);
				mFameQADialogController.show();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.dismiss();

			}
		});
	}

	// 创建PopupWindow弹出框
	public void createMenu() {
		menuView = context.getLayoutInflater().inflate(R.layout.menu_fame_reply, null);
		// The dimmed background, outside touch and focus settings let a tap outside the content or
		// the back key dismiss the popup.
		menu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
		menu.setOutsideTouchable(true); // 点击外面，消失
		menu.setFocusable(true); // 获得焦点
		menu.setContentView(menuView);
	}

	public void doDeleteQAJob(String id, int position) {
		DeleteCommentFameRequest request = new DeleteCommentFameRequest();
		request.setId(id);
		TravelboxApplication.getAppInstance().getJobManager()
				.addJobInBackground(new DeleteCommentFameJob(request, position));
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onDeleteCommentFameResultEvent(DeleteCommentFameResultEvent event) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			// The tag is unboxed to an int and that index is removed. The whole list is then
			// rebound so the other rows' position tags and dividers are refreshed.
			int position = (int) event.getTag();
			remove(position);
			notifyDataSetChanged();
			ToastUtil.showToast("删除成功");
			menu.dismiss();
		} else {
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onSubmitFameReplyResultEvent(SubmitFameReplyResultEvent event) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			// The reply result's tag must be a HashMap holding an Integer under "position" and a
			// String under "message".
			HashMap<String, Object> map = (HashMap<String, Object>) event.getTag();
			int position = (int) map.get("position");
			String message = (String) map.get("message");
			FameQABean bean = getItem(position);
			bean.setAnswerContent(message);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The answer time is an absolute local timestamp, not a value from the server.
			bean.setATime2Now(format.format(new Date(System.currentTimeMillis())));
			notifyDataSetChanged();
			menu.dismiss();
		} else {
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}
	}

	/**
	 * Call this when the adapter is no longer in use so that neither this adapter nor the dialog
	 * controller stays registered.
	 */
	public void destory() {
		EventBus.getDefault().unregister(this);
		mFameQADialogController.clear();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView userHeader;
		TextView userName;
		TextView userComment;
		TextView QTime;
		ImageView fameReplyIcon;

		TextView sellerName;
		TextView sellerComment;
		TextView ATime;
		View AParent;
		View diver;

		public ViewHolder(View itemView) {
			super(itemView);
			userHeader = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			userComment = (TextView) itemView.findViewById(R.id.user_comment);
			QTime = (TextView) itemView.findViewById(R.id.comment_time);
			fameReplyIcon = (ImageView) itemView.findViewById(R.id.fame_reply_icon);
			sellerName = (TextView) itemView.findViewById(R.id.seller_name);
			sellerComment = (TextView) itemView.findViewById(R.id.seller_comment);
			ATime = (TextView) itemView.findViewById(R.id.seller_comment_time);
			AParent = itemView.findViewById(R.id.response_container);
			diver = itemView.findViewById(R.id.diver);
		}
	}
}
