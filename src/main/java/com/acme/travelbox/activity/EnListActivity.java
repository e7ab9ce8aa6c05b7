/*
 * Shows the order summary for an activity and creates the order when the user confirms. The caller
 * fills an Intent with buildEnListParams, and onCreate reads the same keys back from it. A click
 * on the confirm button runs signUp, which queues a CreateOrderJob in the background. The result
 * comes back as a CreateOrderResultEvent on the main thread through EventBus. On success the
 * screen opens PayResultActivity and closes; otherwise it shows a toast and stays open. The screen
 * is registered with EventBus from onCreate until onDestroy.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.CreateOrderRequest;
import com.acme.travelbox.event.CreateOrderResultEvent;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.job.CreateOrderJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.utils.EaseUserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class EnListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    /**
     * Read from the "detailBean" extra; init, the title bar and the order request all read this
     * field without a null check.
     */
    private ActivityDetailBean mDetailBean;
    /**
     * The count is kept as text: it is shown as-is and passed to the request unchanged.
     */
    private String mCount;
    /**
     * May be null when the caller passed no member list, because buildEnListParams then leaves out
     * the "memberInfoList" key.
     */
    private ArrayList<OrderMemberInfo> mOrderMemberInfos;
    /**
     * Set by signUp and dismissed when the order result arrives.
     */
    private Dialog mProgressDialog;

    /**
     * Packs all values into one Bundle under "enListParams"; onCreate reads the same key names
     * back, so the two methods must change together.
     */
    public static void buildEnListParams(Intent intent, ActivityDetailBean bean, String count,ArrayList<OrderMemberInfo> orderMemberInfos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", bean);
        bundle.putString("count", count);
        if(orderMemberInfos != null){
            bundle.putParcelableArrayList("memberInfoList",orderMemberInfos);
        }
        intent.putExtra("enListParams",bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_enlist);
        // Without the bundle there is nothing to show, so the screen finishes at once and init
        // never runs.
        Bundle bundle = getIntent().getBundleExtra("enListParams");
        if(bundle != null){
            mDetailBean = (ActivityDetailBean)bundle.getSerializable("detailBean");
            mCount = bundle.getString("count");
            mOrderMemberInfos = bundle.getParcelableArrayList("memberInfoList");
            init();
        }else{
            finish();
        }
    }

    private void init() {
        ((TextView)findViewById(R.id.pay_count)).setText(mCount);
        ((TextView)findViewById(R.id.pay_activity_name)).setText(mDetailBean.getDesc());
        ((TextView)findViewById(R.id.pay_club_name)).setText(mDetailBean.getSellername());
        ((TextView)findViewById(R.id.pay_travel_days)).setText(mDetailBean.getDays());
        // Only the part before the first space is shown as the start date; for example, "A B"
        // shows "A", and a value with no space is shown whole.
        if(mDetailBean.getDeparttime().contains(" ")){
            ((TextView)findViewById(R.id.pay_start_date)).setText(mDetailBean.getDeparttime().split(" ")[0]);
        }else{
            ((TextView)findViewById(R.id.pay_start_date)).setText(mDetailBean.getDeparttime());
        }
        final TextView confirmBtn = (TextView)findViewById(R.id.enlist);
        // The button label, the title text and the order type all branch on pay type "1" in the
        // same way.
        confirmBtn.setText(mDetailBean.getPayType().equals("1")?R.string.confirm_enlist:R.string.confirm_enlist_free);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
                AnalyticalProxy.onEvent(v.getContext(), "querenbaoming");
            }
        });
    }
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // Uses mDetailBean, so it relies on onCreate having already read the extras.
        titleBar.setTitle(mDetailBean.getPayType().equals("1")?R.string.enlist:R.string.enlist_free);
        titleBar.setNoRightButton();
    }

    /**
     * The progress dialog is not cancelable; it stays up until onCretaeOrderResultEvent dismisses
     * it.
     */
    private void signUp(){
        mProgressDialog = CProgressDialog.show(this, "", false);
        CreateOrderRequest request = new CreateOrderRequest();
        request.setCount(mCount);
        request.setActivityId(mDetailBean.getActibaseinfoid());
        // Pay type "1" maps to order request "3", and any other pay type maps to "5".
        request.setOrderRequest(mDetailBean.getPayType().equals("1")? "3": "5");
        request.setLinkmans(mOrderMemberInfos);
        // The job runs off the main thread, and its outcome arrives only as a
        // CreateOrderResultEvent.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CreateOrderJob(request));
    }

    /**
     * 创建订单返回结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCretaeOrderResultEvent(CreateOrderResultEvent event){
        // Null when no order was started from this screen, because only signUp assigns the dialog.
        if(null!= mProgressDialog){
            mProgressDialog.dismiss();
        }
        // Success needs both a job state of 0 and a server status of "0".
        if(0 == event.getState()&&event.getResponse().getStatus().equals("0")){
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), PayResultActivity.class);
            // Holds the chat group of the activity and the current user's id, and is passed to
            // PayResultActivity together with the new order id.
            ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
            chatGroupNickName.setGroupId(mDetailBean.getHXGroupId());
            chatGroupNickName.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
            chatGroupNickName.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY);
            chatGroupNickName.setGroupSourceId(mDetailBean.getActibaseinfoid());
            chatGroupNickName.setCurUserId(com.easemob.easeui.utils.EaseUserUtils.getCurrUserInfo().getUserId());
            PayResultActivity.buildResultParams(
                    intent,
                    PayResultEvent.PAY_SUCCESS,
                    "1",
                    event.getResponse().getOrderId(), chatGroupNickName);
            startActivity(intent);
            // Tells the caller that an order was created before this screen closes.
            setResult(RESULT_OK);
            finish();
        }else{
            // Uses the server's message when a response exists, and otherwise falls back to the
            // event's own message.
            ToastUtil.showToast(event.getResponse() != null?event.getResponse().getMsg():event.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus does not keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
