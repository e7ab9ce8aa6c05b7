/*
 * Shows a Daren activity's detail page and drives its bottom button and more-options menu from the
 * detail data. A DarenActivityDetailFragment fills the content, and the detail arrives over
 * EventBus as GetDarenActivityDetailResultEvent; only events tagged with this activity's hash code
 * are taken. The result decides whether the button opens the edit page for the owner, starts
 * sign-up through DarenOrderConfirmActivity, or is disabled. It also enables the menu. Both the
 * edit page and the order page are started for result, and a RESULT_OK from either closes this
 * page.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.CreateActivityRequestBean;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.dao.DarenActivityDetailDao;
import com.acme.travelbox.event.GetDarenActivityDetailResultEvent;
import com.acme.travelbox.fragment.DarenActivityDetailFragment;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.DarenActivityDetailMenu;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DarenActivityDetailActivity extends BaseActivity {

    /**
     * Null until a matching result arrives; the button, the menu and the edit page all read from
     * it.
     */
    DarenActivityDetailDao mDarenActivityDetailDao;
    /**
     * Its text and enabled state are set only in the result handler.
     */
    TextView mBottomButton;
    DarenActivityDetailMenu mDarenActivityDetailMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_daren_detail);

        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new DarenActivityDetailFragment()).commit();
        }

        mBottomButton = (TextView)findViewById(R.id.buy);
        mBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selfActivity is filled only once the detail result has arrived, so it decides
                // between the edit branch and the sign-up branch.
                if (selfActivity) {
                    toEditPage();
                } else {
                    // 进入购物订单确定页面
                    Intent intent = new Intent(TravelboxApplication.getAppContext(), DarenOrderConfirmActivity.class);
                    intent.putExtra("activityId", getIntent().getStringExtra("activityId"));
                    intent.putExtra("activityDetail", mDarenActivityDetailDao);
                    // Request code 2000 is matched in onActivityResult, which closes this page on
                    // success.
                    startActivityForResult(intent, 2000);
                }
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.daren_activity_detail_more_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built lazily on the first tap with the detail known at that moment, then reused
                // on later taps.
                if (null == mDarenActivityDetailMenu) {
                    mDarenActivityDetailMenu = new DarenActivityDetailMenu(DarenActivityDetailActivity.this,
                            mDarenActivityDetailDao, getIntent().getStringExtra("activityId"));
                }

                // Shows the menu under the anchor, shifted up by 13dp converted to pixels; at a
                // density of 2.0 that is 26 pixels up.
                mDarenActivityDetailMenu.getWindow().showAsDropDown(view, 0, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.f, DarenActivityDetailActivity.this.getResources().getDisplayMetrics()));
            }
        });

        // Kept disabled until a successful result enables it, so the menu cannot open before
        // detail data exists.
        findViewById(R.id.daren_activity_detail_more_option).setEnabled(false);
    }

    /**
     * True when the detail's user id matches the logged-in user's id.
     */
    boolean selfActivity;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getDarenActivityDetailResultEvent(GetDarenActivityDetailResultEvent event) {
        // Comparing the tag with this instance's hash code drops results that were requested for
        // another instance.
        if (!String.valueOf(hashCode()).equals(event.getTag())) {
            return;
        }

        // State 0 together with status "0" counts as success; anything else leaves the button and
        // the menu as they were.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mDarenActivityDetailDao = event.getResponse();
            selfActivity = mDarenActivityDetailDao.getUserId().equals(UserInfo.getUId());
            // 判断是否活动已经下线
            boolean isDonotBy = "1".equals(mDarenActivityDetailDao.getDismisschat());
            // The order of checks matters: an offline activity is disabled even for its owner, and
            // the owner then gets the edit text before the sign-up state is looked at.
            if (isDonotBy) {
                mBottomButton.setText("已下线");
                mBottomButton.setEnabled(false);
            }else if (selfActivity) {
                mBottomButton.setText("编辑");
            } else if (mDarenActivityDetailDao.getIsapply() == 1){
                mBottomButton.setText("已报名");
                mBottomButton.setEnabled(false);
            } else {
                AnalyticalProxy.onEvent(getApplicationContext(), "98");
                mBottomButton.setText("报名");
                // With zero places left, the sign-up text still shows but the button stays
                // disabled.
                if (Integer.parseInt(mDarenActivityDetailDao.getLeftpplsum()) == 0) {
                    mBottomButton.setEnabled(false);
                }
            }

            mBottomButton.setVisibility(View.VISIBLE);
            findViewById(R.id.daren_activity_detail_more_option).setEnabled(true);
        }
    }

    private void toEditPage() {
        // Copies the loaded detail into an editing request so the edit page opens prefilled; the
        // parent id ties the edit back to this activity.
        CreateActivityRequestBean bean = new CreateActivityRequestBean(true);
        bean.setParentId(getIntent().getStringExtra("activityId"));
        bean.setDepartTime(String.valueOf(mDarenActivityDetailDao.getTimeStamp()));
        bean.setDays(String.valueOf(mDarenActivityDetailDao.getDays()));
        bean.setDepartureCityName(mDarenActivityDetailDao.getDptcityname());
        bean.setActivityName(mDarenActivityDetailDao.getName());
        ActivityDetailEditItem item = new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_IMAGE, "");
        item.setSeverUrl(mDarenActivityDetailDao.getPicurl());
        bean.setHeaderUrl(item);
        bean.setPrice(mDarenActivityDetailDao.getPrice());
        // The people limit is copied only when the limit flag is "1"; otherwise an empty string is
        // sent.
        bean.setPeopleLimit("1".equals(mDarenActivityDetailDao.getIsLimit()) ? mDarenActivityDetailDao.getPeoplelimit() : "");
        bean.setDepartureProvinceName(mDarenActivityDetailDao.getDptprovincename());

        GsonBuilder gb = new GsonBuilder();
        Type t = new TypeToken<ArrayList<ActivityDetailEditItem>>(){}.getType();
        // The detail body is stored as a JSON array string and parsed back into edit items here.
        ArrayList<ActivityDetailEditItem> itemInfo = gb.create().fromJson(mDarenActivityDetailDao.getActidetail(), t);
        bean.setActivityDetail(itemInfo);

        Intent intent = new Intent(this, ActivityEditActivity.class);
        intent.putExtra("default", bean);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 belongs to the edit page and 2000 to the order page; any other code
        // or a non-OK result keeps the page open.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // 编辑活动成功，销毁当前页面
            finish();
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The menu registers on EventBus when it is first opened.
        if (mDarenActivityDetailMenu != null) {
            mDarenActivityDetailMenu.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
