/*
 * Opens a share board for a travel note; when a matching share result arrives on EventBus, it adds
 * one to the share counter view. The constructor registers on EventBus, and clear unregisters it.
 * The first openShareView creates the board, and later calls reuse it with new content each time.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.widget.TextView;

import com.acme.travelbox.event.AddShareResultEvevnt;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.UMShareBroad;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddShareController {
	private Activity activity;
	private UMShareBroad mShareBroad;
	private String shareTag;
	TextView shareNumView;
	/**
	 * Optional: without this view, a successful share updates nothing.
	 */
	public void setShareNumView(TextView shareNumView) {
		this.shareNumView = shareNumView;
	}

	public AddShareController(Activity activity, String tag) {
		this.activity = activity;
		this.shareTag = tag;
		EventBus.getDefault().register(this);
	}

	public void openShareView(String travelNoteId,String mShareUrl, String mImgurl, String mUserName,String title,String mDescribe) {
		if (mShareBroad == null) {
			mShareBroad = new UMShareBroad(activity, UMShareBroad.SHARE_FOR_TRAVELS);
			// The tag is set only when the board is created, so every share from this controller
			// carries the constructor tag.
			mShareBroad.setShareTag(shareTag);
		}
		mShareBroad.setTitle(title);
		mShareBroad.setTravelsUserName(mUserName);
		mShareBroad.setDesc(mDescribe);
		mShareBroad.setTagUrl(mShareUrl);
		mShareBroad.setImageUrl(mImgurl);
		mShareBroad.setId(travelNoteId);
		mShareBroad.show();
	}
	
	/**
	 * Same as the six-argument form, except the description is also used as the title.
	 */
	public void openShareView(String travelNoteId,String mShareUrl, String mImgurl, String mUserName,String mDescribe) {
		if (mShareBroad == null) {
			mShareBroad = new UMShareBroad(activity, UMShareBroad.SHARE_FOR_TRAVELS);
			mShareBroad.setShareTag(shareTag);
		}
		mShareBroad.setTitle(mDescribe);
		mShareBroad.setTravelsUserName(mUserName);
		mShareBroad.setDesc(mDescribe);
		mShareBroad.setTagUrl(mShareUrl);
		mShareBroad.setImageUrl(mImgurl);
		mShareBroad.setId(travelNoteId);
		mShareBroad.show();
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAddShareResultEvevnt(AddShareResultEvevnt event) {
		// A null shareTag accepts every share result; otherwise only results with an equal tag are
		// handled.
		if (shareTag == null || shareTag.equals(event.getTag())) {
			if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
				if (shareNumView != null) {
					// The counter text is trimmed and parsed, so " 7 " becomes 8; text that is not
					// a number makes Integer.valueOf throw NumberFormatException.
					String num = shareNumView.getText().toString().trim();
					int n = Integer.valueOf(num);
					shareNumView.setText(n + 1 + "");
				}
			}
			else {
				ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
			}
		}
	}

	public void clear() {
		EventBus.getDefault().unregister(this);
		// Dropping the board means the next openShareView builds a new one.
		mShareBroad = null;
	}
}
