/*
 * Fills a profile header view for one fame user and keeps it in step with a header-detail
 * response. The constructor registers on the default EventBus and binds the views, showing the
 * bean's own picture at once. When a matching GetFameHeaderDetailResultEvent arrives on the main
 * thread, the handler replaces the background, icon, fan count and nickname with server data. It
 * also writes the fan count and name back into the shared FameBean. Tapping the fan count opens
 * the fans page with that bean, and tapping the icon opens an image page; clear() ends the bus
 * subscription.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FameFansActivity;
import com.acme.travelbox.activity.ImageScaleActivity;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.dao.FameHeaderDetailDao;
import com.acme.travelbox.event.GetFameHeaderDetailResultEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FameDetailHeaderController {
	private View rootView;
	private Activity mContext;
	private SimpleDraweeView mFameBg;
	private SimpleDraweeView mFameIcon;
	private TextView mFameNickName;
	private TextView mFameFansNum;
	private FameBean mFameBean;
	FameHeaderDetailDao mFameHeaderDetailDao;

	/**
	 * Registration happens on construction, so each instance stays subscribed until clear() is
	 * called; fameBean must be non-null because init() reads its picture URL straight away.
	 */
	public FameDetailHeaderController(Activity context, View view, FameBean fameBean) {
		EventBus.getDefault().register(this);
		rootView = view;
		mContext = context;
		mFameBean = fameBean;
		init();

	}

	private void init() {
		mFameBg = (SimpleDraweeView) rootView.findViewById(R.id.fame_bg);
		mFameIcon = (SimpleDraweeView) rootView.findViewById(R.id.fame_icon);
		// The bean's picture fills the icon until a detail response arrives; an empty URL leaves
		// whatever the layout shows.
		if(!TextUtils.isEmpty(mFameBean.getPicurl())){
			mFameIcon.setImageURI(Uri.parse(mFameBean.getPicurl()));
		}
		mFameNickName = (TextView) rootView.findViewById(R.id.fame_nickname);
		mFameFansNum = (TextView) rootView.findViewById(R.id.fame_fans_num);
		mFameFansNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, FameFansActivity.class);
				// The extra carries the same FameBean object that the event handler updates, so
				// the fans page receives the fan count and name known at click time.
				intent.putExtra("famebean", mFameBean);
				mContext.startActivity(intent);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetFameHeaderDetailResultEvent(GetFameHeaderDetailResultEvent event) {
		// Only a response with state 0 and status "0" is handled, and any other result is ignored
		// here. Every registered header receives every event, so the tag check drops responses
		// that were requested for a different user.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			if (!event.getTag().equals(mFameBean.getFameUserId())) {
				return;
			}
			mFameHeaderDetailDao = event.getResponse();
			// The background changes only when the URL is non-empty and isDefaultPic does not
			// recognise it, so otherwise the layout's background stays.
			if (!isDefaultPic(mFameHeaderDetailDao.getBioBgPicurl()))
				mFameBg.setImageURI(Uri.parse(mFameHeaderDetailDao.getBioBgPicurl()));
			if (!TextUtils.isEmpty(mFameHeaderDetailDao.getHeaderPicurl())) {
				mFameIcon.setImageURI(Uri.parse(mFameHeaderDetailDao.getHeaderPicurl()));
				// The listener is attached only after a non-empty header URL arrives, and it reads
				// the field at click time, so a later response's URL wins.
				mFameIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("iconurl", mFameHeaderDetailDao.getHeaderPicurl());
						intent.setClass(mContext, ImageScaleActivity.class);
						mContext.startActivity(intent);
					}
				});
			}
			if (!TextUtils.isEmpty(mFameHeaderDetailDao.getFansSum())) {
				mFameBean.setFansSum(mFameHeaderDetailDao.getFansSum());
			}
			// The text is set even when fansSum is empty, formatting whatever value came back into
			// the fame_fans_num string.
			mFameFansNum.setText(
					TravelboxApplication.getAppContext().getResources().getString(R.string.fame_fans_num, mFameHeaderDetailDao.getFansSum()));
			String nickname = mFameHeaderDetailDao.getNickName();
			if (!TextUtils.isEmpty(nickname)) {
				if (!nickname.equals(mFameBean.getFameName())) {
					mFameBean.setFameName(nickname);
				}
				mFameNickName.setText(mFameHeaderDetailDao.getNickName());
			}
		}
	}
	
	// An empty url also counts as the default picture
	private boolean isDefaultPic(String url){
		if(TextUtils.isEmpty(url)){
			return true;
		}
		if(url.contains("?")){
			String[] splite = url.split("\\?");
			if(splite.length == 2){
				if(splite[1].equals("id=21b9e82c06cb11e6831e000c29c3b253&type0=2&type1=2")){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Without this call EventBus keeps a reference to the controller and, through it, to its
	 * Activity.
	 */
	public void clear() {
		EventBus.getDefault().unregister(this);
	}
}
