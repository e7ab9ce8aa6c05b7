/*
 * Builds a popup menu for a club's detail screen with two actions: invite others to join, and add
 * or remove the club from favourites. Both buttons go through one click listener. Invite sends a
 * user with no login token to the login screen; otherwise it opens a share board that is built
 * once from the club data. Favouriting goes through a controller that is created on first use. Its
 * success callback writes the new state back into the dao and updates the icon and label that
 * getWindow inflated. These views always exist by then, because the favourite action can only
 * start from a click on them.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.controller.FavorController;
import com.acme.travelbox.dao.ClubDetailDao;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;

public class ClubDetailMenu {

    private Activity mParent;
    private PopupWindow mMenu;
    private ClubDetailDao mClubDetailDao;
    private String mClubId;
    private FavorController mFavorController;
    private ImageView mFavorIc;
    private TextView mFavorText;
    private UMShareBroad mShareBroad;

    /**
     * Routes by view id, so each button in the menu layout has to keep the id checked here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.invent_join_club) {
                AnalyticalProxy.onEvent(mParent, "julebuyaoqingruhui");
                // TextUtils.isEmpty treats both null and "" as logged out, so neither case opens
                // the share board.
                if (TextUtils.isEmpty(UserInfo.getToken())) {
                    Intent intent = new Intent();
                    intent.setClass(mParent, LoginActivity.class);
                    mParent.startActivity(intent);
                }else{
                    openShareView();
                }
            } else if (v.getId() == R.id.favor_club) {
                AnalyticalProxy.onEvent(mParent, "shoucangjulebu");
                favorClub();
            }
        }
    };

    public ClubDetailMenu(Activity parent, ClubDetailDao clubDetailDao, String clubId) {
        mParent = parent;
        mClubDetailDao = clubDetailDao;
        mClubId = clubId;
    }

    /**
     * Creates the window on the first call and returns the same instance afterwards. The icon and
     * label show the favourite state at the moment of creation; after that, only the success
     * callback in favorClub changes them.
     */
    public PopupWindow getWindow() {
        if (mMenu == null) {
            mMenu = new PopupWindow(mParent);
            View view = LayoutInflater.from(mParent).inflate(R.layout.layout_club_detail_menu, null, false);
            view.findViewById(R.id.invent_join_club)
                    .setOnClickListener(mOnClickListener);
            view.findViewById(R.id.favor_club)
                    .setOnClickListener(mOnClickListener);
            mFavorIc = (ImageView) view.findViewById(R.id.favor_ic);
            mFavorText = (TextView) view.findViewById(R.id.text_club_favor);
            mFavorIc.setImageResource(mClubDetailDao.isFavor() ? R.drawable.ic_favor
                    : R.drawable.ic_favor_gary);
            mFavorText.setText(mClubDetailDao.isFavor()?R.string.club_cancel_favor_text:R.string.club_favor_text);
            mMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A transparent background together with setOutsideTouchable lets a tap outside the
            // menu dismiss it.
            mMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mMenu.setFocusable(true);
            mMenu.update();
            mMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mMenu.setOutsideTouchable(true);
        }
        return mMenu;
    }

    /**
     * The controller and its listener are created once and reused, so repeated taps share one
     * callback.
     */
    private void favorClub() {
        if (mFavorController == null) {
            mFavorController = new FavorController(mParent);
            mFavorController.setOnSuccessListener(new FavorController.OnSuccessListener() {
                @Override
                public void onSuccess(String id, boolean favor) {
                    // Stores "1" or "0" in the dao so the next tap asks for the opposite state.
                    // The toast, icon and label below all read this updated value.
                    mClubDetailDao.setIsFavor(favor ? "1" : "0");
                    ToastUtil.showToast(TravelboxApplication.getAppInstance().getString(mClubDetailDao.isFavor() ?
                            R.string.msg_club_favor_success : R.string.msg_club_cancel_favor_success));
                    mFavorIc.setImageResource(mClubDetailDao.isFavor() ? R.drawable.ic_favor
                            : R.drawable.ic_favor_gary);
                    mFavorText.setText(mClubDetailDao.isFavor()?R.string.club_cancel_favor_text:R.string.club_favor_text);
                }
            });
        }
        AnalyticalProxy.onEvent(mParent, "114");
        // Requests the inverse of the current state. For example, if isFavor() is true, the call
        // is favor(TYPE_CLUB, id, false), which removes the favourite.
        mFavorController.favor(SetCollectRequest.TYPE_CLUB
                , mClubId, !mClubDetailDao.isFavor());
    }

    /**
     * The share board is filled from the dao only when it is first created, so later changes to
     * the dao do not reach an existing board.
     */
    private void openShareView() {
        if(mShareBroad==null)
        {
            mShareBroad = new UMShareBroad(mParent, UMShareBroad.SHARE_FOR_CLUB);
            mShareBroad.setTitle(mClubDetailDao.getName());
            mShareBroad.setDesc(mClubDetailDao.getmDesc());
            mShareBroad.setTagUrl(mClubDetailDao.getShareUrl());
            mShareBroad.setImageUrl(mClubDetailDao.getPicurl());
            mShareBroad.setClubName(mClubDetailDao.getName());
        }
        mShareBroad.show();
    }

    /**
     * Does nothing if the favourite action was never used, because the controller is only created
     * in favorClub.
     */
    public void clear() {
        if(mFavorController != null){
            mFavorController.clear();
        }
    }
}
