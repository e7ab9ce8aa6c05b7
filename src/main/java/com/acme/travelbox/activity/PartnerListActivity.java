/*
 * Shows the partners of one activity in a PartnerFragment, using the activity id and
 * ActivityDetailBean that buildParams packs into the launching Intent. onCreate reads those extras
 * back and takes the partner list from the detail bean. It adds the fragment only on a fresh
 * start. The title bar gets no right button. The page is reported to analytics as started on
 * resume and ended on pause under one fixed label.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.PartnerBean;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.fragment.PartnerFragment;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private String mActivityId;
    private ActivityDetailBean mActivityDetailBean;
    private Dialog mProgressDialog;
    boolean mChatEnable;
    private List<PartnerBean> mSimpleUserInfoBeanList;


    /**
     * These extra keys must match the ones onCreate reads; the detail bean travels as a
     * Serializable and comes back through getSerializableExtra.
     */
    public static Intent buildParams(Context context, String activityId, ActivityDetailBean activityDetailBean, boolean chatEnable) {
        Intent intent = new Intent();
        intent.setClass(context, PartnerListActivity.class);
        intent.putExtra("activityDetail", activityDetailBean);
        intent.putExtra("activityId", activityId);
        intent.putExtra("chatEnable", chatEnable);
        return intent;
    }

    /**
     * Starts the Intent built by buildParams from the given context.
     */
    public static void jump(Context context, String activityId, ActivityDetailBean detailBean, boolean chatEnable) {
        context.startActivity(buildParams(context, activityId, detailBean, chatEnable));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partener_list);
        mActivityId = getIntent().getStringExtra("activityId");
        mActivityDetailBean = (ActivityDetailBean) getIntent().getSerializableExtra("activityDetail");
        // Chat defaults to on when the extra is absent, but the next line forces it off whenever
        // no detail bean arrived; the single & evaluates both sides yet gives the same result as
        // && here.
        mChatEnable = getIntent().getBooleanExtra("chatEnable", true);
        mChatEnable = mActivityDetailBean != null & mChatEnable;
        // Without a detail bean the partner list stays null and reaches the fragment as null.
        if (mActivityDetailBean != null) {
            mSimpleUserInfoBeanList = mActivityDetailBean.getPartnerList();
        }
        // On recreation the fragment manager restores the earlier PartnerFragment, so adding only
        // when savedInstanceState is null keeps a second copy out of R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, PartnerFragment.createInstance(mActivityId, (ArrayList) mSimpleUserInfoBeanList))
                    .commit();
        }
    }

    private void jumpToChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, mActivityDetailBean.getHXGroupId());
        ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
        chatGroupNickName.setGroupId(mActivityDetailBean.getHXGroupId());
        chatGroupNickName.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        chatGroupNickName.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY);
        chatGroupNickName.setGroupSourceId(mActivityId);
        chatGroupNickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(this, "", false);
        } else {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setNoRightButton();
        titleBar.setTitle(R.string.partener_list_title);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same label so the analytics page pairs
        // up.
        AnalyticalProxy.onPageStart("同行伙伴");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("同行伙伴");
    }
}
