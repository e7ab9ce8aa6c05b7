/*
 * Fills a user homepage header (background, avatar, nickname, province, gender and fans count)
 * from GetPresentationDetailsResultEvent results tagged with this controller's userId. The
 * constructor registers with the default EventBus and then binds the header views, and clear()
 * undoes the registration. The fans-count and avatar click handlers are attached only once a
 * matching result arrives, and they read whatever detailsDao holds at tap time. isDefaultPic
 * decides whether the background url is replaced or the layout's own background is kept.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FameFansActivity;
import com.acme.travelbox.activity.ImageScaleActivity;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
import com.acme.travelbox.fragment.UserHomepageFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserHomepageDetailHeaderController {
	private View rootView;
	private SimpleDraweeView mFameBg;
	private SimpleDraweeView mIcon;
	private TextView mNickName;
	private TextView location;
	private TextView gender;
	private ImageView fameLogo;
	private TextView fansNum;
	private TextView fllow;

	private Activity mContext;
	private String userId;
	/**
	 * Holds the last matching details result. The click listeners read it when tapped, so a later
	 * result changes what they open.
	 */
	PresentationDetailsDao detailsDao;
    private UserHomepageFragment fragment;
    public UserHomepageDetailHeaderController(Activity context, View rootView, String userId) {
		EventBus.getDefault().register(this);
        this.rootView = rootView;
		this.mContext = context;
		this.userId = userId;
        this.fragment = fragment;
		init();
	}

	private void init() {
		mFameBg = (SimpleDraweeView) rootView.findViewById(R.id.fame_bg);
		mIcon = (SimpleDraweeView) rootView.findViewById(R.id.fame_icon);
		mNickName = (TextView) rootView.findViewById(R.id.fame_nickname);
		location = (TextView) rootView.findViewById(R.id.location);
		gender = (TextView) rootView.findViewById(R.id.gender);
		fameLogo = (ImageView) rootView.findViewById(R.id.fame_logo);
		fansNum = (TextView) rootView.findViewById(R.id.fame_fans_num);

		// The logo starts hidden, and nothing in this controller shows it again.
		fameLogo.setVisibility(View.GONE);
	}
    //GetPresentationDetailsResultEvent 和 GetPresentationDetailJob 这个类在UserHomepageTitleBarController用其初始化数据
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPresentationDetailRequest(GetPresentationDetailsResultEvent event) {
        if (userId.equals(event.getTag()) && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            detailsDao = event.getResponse();
            // The background image is replaced only when isDefaultPic rejects the url.
            if(!isDefaultPic(detailsDao.getBiobgpicurl())){
                mFameBg.setImageURI(Uri.parse(detailsDao.getBiobgpicurl()));
            }
            // The avatar and nickname change only for non-empty values, so earlier ones stay in
            // place, while the province is set even when it is empty.
            if (!TextUtils.isEmpty( detailsDao.getHeadPicUrl())) {
                mIcon.setImageURI(Uri.parse( detailsDao.getHeadPicUrl()));
            }
            String nickname = detailsDao.getNickName();
            if (!TextUtils.isEmpty(nickname)) {
                mNickName.setText(nickname);
            }
            location.setText(detailsDao.getProvince());
            // A gender of "0" shows female; every other value shows male.
            gender.setText(detailsDao.getGender().equals("0")?R.string.female:R.string.male);
            fansNum.setText(TravelboxApplication.getAppContext().getResources().getString(R.string.fame_fans_num,detailsDao.getmFansSum()));
            // Listeners are set again on each matching result and replace the earlier ones.
            fansNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FameFansActivity.class);
                    // Passing detailsDao as an extra requires PresentationDetailsDao to be
                    // Serializable or Parcelable.
                    intent.putExtra("concernbean",detailsDao);
                    mContext.startActivity(intent);
                }
            });
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("iconurl", detailsDao.getHeadPicUrl());
                    intent.setClass(mContext,
                            ImageScaleActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
	// An empty url or the fixed default query string counts as the default background
	private boolean isDefaultPic(String url) {
		// Starts true, so a null or empty url counts as the default.
		boolean flag = true;
		if (!TextUtils.isEmpty(url)) {
			// Worked cases: "a" has no '?' and counts as a real picture. "a?b" is real unless b is
			// exactly the fixed string. "a?b?c" splits into three parts and is also real.
			if (url.contains("?")) {
				String[] array = url.split("\\?");
				if (array.length != 2
						|| !array[1].equals("id=21b9e82c06cb11e6831e000c29c3b253&type0=2&type1=2")) {
					flag = false;
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}

    /**
     * Must be called when the header goes away, because the constructor registered with the
     * default EventBus.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
    }

}
