/*
 * Shows a full-screen share board with a fixed set of social platforms and, when one is tapped,
 * shares the configured title, description, link and image through the social SDK. The flag fixed
 * at construction picks how the title is built and which analytics event is logged. Setters only
 * store values that the tap handler reads, so they may be set any time before a tap. Each tap also
 * queues two background jobs, one recording the share and one reporting a mission whose type is
 * the flag, both queued whether or not the share succeeds.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsShareDelegateActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.AddShareRequest;
import com.acme.travelbox.bean.request.DoMissionRequest;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.event.DoMissionResultEvent;
import com.acme.travelbox.job.AddShareJob;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.UserInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class UMShareBroad {
    /**
     * Content kinds for the share flag; the chosen value is also sent as the mission type, for
     * example SHARE_FOR_TRAVELS sends 33.
     */
    public static final int SHARE_FOR_FAME = 0x1F;
    public static final int SHARE_FOR_ACTIVITY = 0x20;
    public static final int SHARE_FOR_TRAVELS = 0x21;
    public static final int SHARE_FOR_CLUB = 0x23;
    public static final int SHARE_FOR_THEME = 0x22;
    public static final int SHARE_FOR_CAR_RENTAL = 0x24;
    /**
     * Fixed per instance; selects the title format and analytics keys in the item click handler.
     */
    private final int shareFlag;
    private Activity mActivity;
    private PopupWindow mShareWindow;
    private String mShareTitle;
    private String mShareDesc;
    private String mShareTagUrl;
    private String mShareImageUrl;
    private String mFameName;
    private String mClubName;
    private String travelsUserName;
    private String mID;
    /**
     * Optional tag for the add-share job; the job keeps its own tag while this is null.
     */
    private String shareTag;

    /**
     * Called by the SDK after a share; closes the board if it is still open and, when the host is
     * TravelsShareDelegateActivity, finishes it too, both steps skipped once the activity is
     * finishing.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            if (!mActivity.isFinishing()) {
                if (mShareWindow.isShowing()) {
                    mShareWindow.dismiss();
                    if (mActivity instanceof TravelsShareDelegateActivity) {
                        mActivity.finish();
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {

        }
    };


    /**
     * init runs here, so the window exists right after construction and show can be called at
     * once.
     */
    public UMShareBroad(Activity activity, @ShareTag int flag) {
        mActivity = activity;
        shareFlag = flag;
        init();
    }

    public String getClubName() {
        return mClubName;
    }

    public void setClubName(String clubName) {
        mClubName = clubName;
    }

    public void setFameName(String fameName) {
        mFameName = fameName;
    }

    public void setTravelsUserName(String travelsUserName) {
        this.travelsUserName = travelsUserName;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    /**
     * Limits the constructor flag to the six constants for lint checking.
     */
    @IntDef({SHARE_FOR_FAME, SHARE_FOR_ACTIVITY, SHARE_FOR_TRAVELS, SHARE_FOR_THEME,
            SHARE_FOR_CLUB,SHARE_FOR_CAR_RENTAL})
    public @interface ShareTag {

    }

    public void setTitle(String title) {
        mShareTitle = title;
    }

    public void setDesc(String desc) {
        mShareDesc = desc;
    }

    public void setTagUrl(String tagUrl) {
        mShareTagUrl = tagUrl;
    }

    public void setImageUrl(String imageUrl) {
        mShareImageUrl = imageUrl;
    }

    /**
     * Anchored to the decor view at the bottom; since the window is match-parent both ways it
     * covers the whole screen.
     */
    public void show() {
        mShareWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the window and grid once; the click handler reads field values at tap time, not at
     * build time.
     */
    void init() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View shareContent = inflater.inflate(R.layout.layout_share_broad, null, false);
        // Taps on the backdrop around the grid close the board without sharing.
        shareContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareWindow.dismiss();
            }
        });

        GridView shareView = (GridView) shareContent.findViewById(R.id.content);
        mShareWindow = new PopupWindow(shareContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A mostly transparent black backdrop tints the screen behind the grid.
        mShareWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#20000000")));
        mShareWindow.setFocusable(true);
        mShareWindow.setOutsideTouchable(true);

        shareView.setAdapter(new ShareBroadAdapter());
        shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mShareWindow.dismiss();
                ShareItem item = (ShareItem) parent.getItemAtPosition(position);
                // Stays empty when no branch matches the flag and is then replaced by the app name
                // below.
                String title = "";
                //活动分享
                if (shareFlag == SHARE_FOR_ACTIVITY) {
                    title = mShareTitle;
                    // Each platform maps to its own analytics key; the adapter offers only these
                    // four platforms, so default does nothing with the current list.
                    switch (item.umPlatform) {
                        case WEIXIN:
                            AnalyticalProxy.onEvent(mActivity, "huodongfenxiangwx");
                            break;
                        case QZONE:
                            AnalyticalProxy.onEvent(mActivity, "huodongfenxiangkj");
                            break;
                        case QQ:
                            AnalyticalProxy.onEvent(mActivity, "huodongfenxiangqq");
                            break;
                        case WEIXIN_CIRCLE:
                            AnalyticalProxy.onEvent(mActivity, "huodongfenxiangpyq");
                            break;
                        default:
                            break;
                    }
                    //俱乐部分享：
                } else if (shareFlag == SHARE_FOR_CLUB) {
                    title = "我是%s,邀请你加入%s";
                    // A null nickname or club name is formatted as the text null rather than
                    // failing.
                    title = String.format(title, UserInfo.getNickName(), mClubName);
                    switch (item.umPlatform) {
                        case WEIXIN:
                            AnalyticalProxy.onEvent(mActivity, "julebufenxiangwx");
                            break;
                        case QZONE:
                            AnalyticalProxy.onEvent(mActivity, "julebufenxiangkj");
                            break;
                        case QQ:
                            AnalyticalProxy.onEvent(mActivity, "julebufenxiangqq");
                            break;
                        case WEIXIN_CIRCLE:
                            AnalyticalProxy.onEvent(mActivity, "julebufenxiangpyq");
                            break;
                        default:
                            break;
                    }
                    //分享专题：
                } else if (shareFlag == SHARE_FOR_THEME) {
                    title = mShareTitle;
                    switch (item.umPlatform) {
                        case WEIXIN:
                            AnalyticalProxy.onEvent(mActivity, "zhuantifexiangwx");
                            break;
                        case QZONE:
                            AnalyticalProxy.onEvent(mActivity, "zhuantifenxiangqqkj");
                            break;
                        case QQ:
                            AnalyticalProxy.onEvent(mActivity, "zhuantifenxiangqq");
                            break;
                        case WEIXIN_CIRCLE:
                            AnalyticalProxy.onEvent(mActivity, "zhuantifenxiangpyq");
                            break;
                        default:
                            break;
                    }
                    //达人分享：
                } else if (shareFlag == SHARE_FOR_FAME) {
                    title = "速来围观！【%s】大神，原来到这里玩了！";
                    // A null fame name likewise appears as null inside the brackets.
                    title = String.format(title, mFameName);
                    switch (item.umPlatform) {
                        case WEIXIN:
                            AnalyticalProxy.onEvent(mActivity, "darenfenxiangweixin");
                            break;
                        case QZONE:
                            AnalyticalProxy.onEvent(mActivity, "darenfenxiangkj");
                            break;
                        case QQ:
                            AnalyticalProxy.onEvent(mActivity, "darenfenxiangqq");
                            break;
                        case WEIXIN_CIRCLE:
                            AnalyticalProxy.onEvent(mActivity, "darenfenxiangpyq");
                            break;
                        default:
                            break;
                    }
                    //游记：
                } else if (shareFlag == SHARE_FOR_TRAVELS) {
                    // Without a set title it uses the author name plus a fixed suffix; a null
                    // travelsUserName yields the literal null in front.
                    if (TextUtils.isEmpty(mShareTitle)) {
                        title = travelsUserName + "的游记";
                    } else {
                        title = mShareTitle;
                    }
                    switch (item.umPlatform) {
                        case WEIXIN:
                            AnalyticalProxy.onEvent(mActivity, "youjifexiangwx");
                            break;
                        case QZONE:
                            AnalyticalProxy.onEvent(mActivity, "youjifenxiangqqkj");
                            break;
                        case QQ:
                            AnalyticalProxy.onEvent(mActivity, "youjifenxiangqq");
                            break;
                        case WEIXIN_CIRCLE:
                            AnalyticalProxy.onEvent(mActivity, "youjifenxiangpyq");
                            break;
                        default:
                            break;
                    }
                    //租车：
                } else if (shareFlag == SHARE_FOR_CAR_RENTAL) {
                    // Car rental uses the title as set and logs no analytics event.
                    title = mShareTitle;

                }

                //兼容性处理
                if (TextUtils.isEmpty(title)) {
                    // Empty titles, including the empty result for an unmatched flag, fall back to
                    // the app name.
                    title = TravelboxApplication.getAppContext().getString(R.string.app_name);
                }
                if (TextUtils.isEmpty(mShareDesc)) {
                    // Written back into the field, so later taps on this board also use the
                    // default text.
                    mShareDesc = "点击进入详情";
                }
                //请求分享数量接口(分享的时候，点击分享按钮就开始请求add_shared接口，不管用户是否分享成功)
                AddShareRequest addShareRequest = new AddShareRequest();
                // mID comes from setId; if that was never called both requests carry null.
                addShareRequest.setObjid(mID);
                AddShareJob addShareJob = new AddShareJob(addShareRequest);
                if (shareTag != null) {
                    addShareJob.setTag(shareTag);
                }
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(addShareJob);

                // The image is built from mShareImageUrl on every tap and the outcome goes to
                // mUMShareListener.
                new ShareAction(mActivity)
                        .setPlatform(item.umPlatform)
                        .withTitle(title)
                        .withText(mShareDesc)
                        .withTargetUrl(mShareTagUrl)
                        .withMedia(new UMImage(mActivity, mShareImageUrl))
                        .setCallback(mUMShareListener)
                        .share();

                //请求分享任务接口
                DoMissionRequest doMissionRequest =new DoMissionRequest();
                // The flag value itself is the mission type, for example SHARE_FOR_CLUB sends 35.
                doMissionRequest.setType(shareFlag);
                doMissionRequest.setObjguid(mID);
                BaseRequestJob doMissionJob=new BaseRequestJob<>(doMissionRequest,new DoMissionResultEvent(),DoMissionRequest.class.getSimpleName());

                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(doMissionJob);
            }
        });


    }

    public void setId(String id) {
        mID = id;
    }

    /**
     * Immutable cell data: label, icon resource and the SDK platform the click handler shares to.
     */
    private static class ShareItem {
        final String platformTitle;
        final int platformIconRes;
        final SHARE_MEDIA umPlatform;

        ShareItem(String title, int iconRes, SHARE_MEDIA platform) {
            platformTitle = title;
            platformIconRes = iconRes;
            umPlatform = platform;
        }
    }

    /**
     * Holds four platforms in grid order WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, with labels and icons
     * taken from resources.
     */
    private class ShareBroadAdapter extends ArrayAdapter<ShareItem> {
        ShareBroadAdapter() {
            ArrayList<ShareItem> pltforms = new ArrayList<ShareItem>();
            pltforms.add(new ShareItem(mActivity.getString(R.string.umeng_socialize_text_weixin_key),
                    R.drawable.umeng_socialize_wechat, SHARE_MEDIA.WEIXIN));
            pltforms.add(new ShareItem(mActivity.getString(R.string.umeng_socialize_text_weixin_circle_key),
                    R.drawable.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE));
            pltforms.add(new ShareItem(mActivity.getString(R.string.umeng_socialize_text_qq_key),
                    R.drawable.umeng_socialize_qq, SHARE_MEDIA.QQ));
            pltforms.add(new ShareItem(mActivity.getString(R.string.umeng_socialize_text_qq_zone_key),
                    R.drawable.umeng_socialize_qzone, SHARE_MEDIA.QZONE));

            addAll(pltforms);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItem shareItem = getItem(position);
            // Inflates a row only when no recycled view is given; label and icon are rebound on
            // every call, so recycled rows show the right item.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share,
                        parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.pltform_name);
            title.setText(shareItem.platformTitle);

            ImageView icon = (ImageView) convertView.findViewById(R.id.shareboard_image);
            icon.setImageResource(shareItem.platformIconRes);
            return convertView;
        }
    }
}
