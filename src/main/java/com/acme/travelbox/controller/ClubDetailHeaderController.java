/*
 * Fills the club detail page's header (background, logo, rating, member count, announcement) first
 * from the AgentBean it is given, then from a successful GetAgentDetailEvent. Events arrive on the
 * main thread through the default EventBus, and the constructor registers before it looks up
 * views. The detail event stores its response in mClubDetailDao. The join and exit handlers then
 * raise or lower that stored count by one and redraw the count text. The bus keeps delivering
 * events to this object until clear() is called.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.ClubAnnouncementActivity;
import com.acme.travelbox.activity.ClubMembersActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.event.ExitChatGroupEvent;
import com.acme.travelbox.event.GetAgentDetailEvent;
import com.acme.travelbox.event.JoinClubResultEvent;
import com.acme.travelbox.widget.ProperRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubDetailHeaderController {

	private ClubDetailDao mClubDetailDao;
	private final String mClubId;
	private SimpleDraweeView mClubBg;
	private TextView mClubCountText;
	private BaseActivity mParent;
	private ProperRatingBar mRatingBar;
	private TextView mAnnouncementText;
	private View mAnnouncement;
	private SimpleDraweeView mClubLogo;
	private AgentBean mAgentBean;
	/**
	 * Reacts only to the announcement view, and it is attached there only once a detail response
	 * carries a non-empty announcement.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mAnnouncement == v) {
				AnalyticalProxy.onEvent(mParent,"julebugonggao");
				ClubAnnouncementActivity.jump(v.getContext(), mClubId);
			}
		}
	};

	/**
	 * The parent must be a BaseActivity or the cast throws ClassCastException. Its content layout
	 * must already be set, because init() looks up every header view by id on the activity.
	 */
	public ClubDetailHeaderController(Activity parent, AgentBean club) {
		EventBus.getDefault().register(this);
		this.mParent = (BaseActivity) parent;
		mClubId = club.getmId();
		mAgentBean = club;
		init();
	}

	private void init() {
		mClubBg = (SimpleDraweeView) mParent.findViewById(R.id.club_bg);
		mClubLogo = (SimpleDraweeView) mParent.findViewById(R.id.club_logo);
		// Shows the logo from the passed bean right away, before any detail event. A later detail
		// response with a non-empty logo replaces it.
		if(!TextUtils.isEmpty(mAgentBean.getLogo())){
            mClubLogo.setImageURI(Uri.parse(mAgentBean.getLogo()));
        }
		mClubCountText = (TextView) mParent.findViewById(R.id.club_member_count_text);
		mRatingBar = (ProperRatingBar) mParent.findViewById(R.id.lowerRatingBar);
		mAnnouncement = mParent.findViewById(R.id.club_announcement);
		mAnnouncementText = (TextView) mParent.findViewById(R.id.club_announcement_text);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetClubDetailsResultEvent(GetAgentDetailEvent event) {
		// State 0 together with status "0" is the success case. Any other event leaves the views
		// and mClubDetailDao unchanged, so mClubDetailDao may stay null.
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")) {
			mClubDetailDao = event.getResponse();
			if (!isDefaultPic(mClubDetailDao.getPicurl())) {
				mClubBg.setImageURI(Uri.parse(mClubDetailDao.getPicurl()));
			}
			if(!TextUtils.isEmpty(mClubDetailDao.getLogo())){
				mClubLogo.setImageURI(Uri.parse(mClubDetailDao.getLogo()));
			}
			if(!TextUtils.isEmpty(mClubDetailDao.getPoint())){
				// The point string is parsed as a float and rounded half up, so "3.6" gives 4 and
				// "2.5" gives 3. A non-numeric string throws NumberFormatException.
				mRatingBar.setRating(Math.round(Float.parseFloat(mClubDetailDao.getPoint())));
			}
			mClubCountText.setText(TravelboxApplication.getAppContext()
					.getResources()
					.getString(R.string.club_member_count_format, mClubDetailDao.getClubNumber()));
			// findViewById on a view returns the view itself when its id matches, so the listener
			// lands on the count text. Each successful detail event replaces the previous
			// listener.
			mClubCountText.findViewById(R.id.club_member_count_text).setOnClickListener(new View
                    .OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),"julebuchengyuan");
					ClubMembersActivity.jump(mParent, mClubId);
				}
			});
			// The arrow and click handler are enabled only for a non-empty announcement. Nothing
			// here hides them again if a later response has none.
			if (!TextUtils.isEmpty(mClubDetailDao.getAnnouncement())) {
				mAnnouncementText.setText(mClubDetailDao.getAnnouncement());
				mParent.findViewById(R.id.announcement_arrow_ic).setVisibility(View.VISIBLE);
				mAnnouncement.setOnClickListener(mOnClickListener);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onJoinClubRequstResult(JoinClubResultEvent event) {
		// The count only rises when the club needs no verification or the response says the user
		// has joined; a join still awaiting approval changes nothing. Nothing changes until a
		// detail event has set mClubDetailDao.
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")
				&& mClubDetailDao != null
				&& (!mClubDetailDao.isVerify() || event.getResponse().isjoin())) {
			// The stored count string is parsed, raised by one and written back, so "12" becomes
			// 13. A later exit then starts from 13, not the server's old value.
			int count = Integer.parseInt(mClubDetailDao.getClubNumber());
			++count;
			mClubDetailDao.setClubNumber(String.valueOf(count));
			mClubCountText.setText(TravelboxApplication.getAppContext()
					.getResources()
					.getString(R.string.club_member_count_format, count));
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onExitChatGroupResult(ExitChatGroupEvent event) {
		// Unlike joining, leaving needs no verification check. Any successful exit lowers the
		// stored count by one, e.g. "13" becomes 12, once details have loaded.
		if (event.getState() == 0
				&& event.getResponse().getStatus().equals("0")
				&& mClubDetailDao != null) {
			int count = Integer.parseInt(mClubDetailDao.getClubNumber());
			--count;
			mClubCountText.setText(TravelboxApplication.getAppContext()
					.getResources()
					.getString(R.string.club_member_count_format, count));
			mClubDetailDao.setClubNumber(String.valueOf(count));
		}
	}

	// An empty url also counts as the default picture
	private boolean isDefaultPic(String picUrl){
		boolean isDefault = true;
		if(!TextUtils.isEmpty(picUrl)){
			isDefault = false;
			String path;
			String[] pathArray;
			// "?" is escaped because split takes a regex. Only a URL with exactly one "?" whose
			// whole query equals the fixed string counts as default. "a?b?c" splits into three
			// parts and so is not default.
			if(picUrl.contains("?")){
				pathArray = picUrl.split("\\?");
				if(pathArray.length == 2){
					path = pathArray[1];
					String params = "id=21b9e82c06cb11e6831e000c29c3b253&type0=2&type1=2";
					if (path.equals(params)) {
						isDefault = true;
					}
				}
			}
		}
		return isDefault;
	}

	/**
	 * Must be called when the page goes away, or the bus keeps this controller and its activity
	 * reachable.
	 */
	public void clear() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Returns null until a successful detail event has arrived.
	 */
	public ClubDetailDao getClubDetailDao() {
		return mClubDetailDao;
	}

}
