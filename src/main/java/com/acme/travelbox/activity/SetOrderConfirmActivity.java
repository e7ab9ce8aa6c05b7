/*
 * Lets the user pick quantities of an activity's price sets and submit them as an order. The
 * detail bean arrives as an intent extra, and onCreate hosts an info fragment and a set-list
 * fragment. The set-list fragment's selection callbacks keep a running total and the list of
 * chosen sets. The submit button hands that list to CreateOrderController, and the outcome returns
 * as a CreateOrderResultEvent on EventBus. That event may open PayActivity, whose result is passed
 * on to this activity's caller.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityBuyCountBean;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.controller.CreateOrderController;
import com.acme.travelbox.event.CreateOrderResultEvent;
import com.acme.travelbox.fragment.ActivitySimpleInfoFragment;
import com.acme.travelbox.fragment.SetListFragment;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SetOrderConfirmActivity extends BaseActivity implements CTitleBar
        .CTitleBarContainer, SetListFragment.OnSetSelectChangeListener, View.OnClickListener {

    /**
     * Read from the "ActivityInfo" extra; onCreate finishes when it is null and only registers for
     * events otherwise, so the click and event handlers rely on it being set.
     */
    private ActivityDetailBean mActivityInfo;
    private TextView mCreateOrderBtn;
    private TextView mPriceTv;
    private DecimalFormat mPriceFormatter = new DecimalFormat("0.00");
    /**
     * Running total, changed by one set price per onSetSelectChange call and shown through
     * mPriceFormatter.
     */
    private double mPriceD;

    private Dialog mProgressDialog;
    /**
     * Sets whose select count is nonzero, in the order they were first selected; this list is sent
     * as the order contents.
     */
    private ArrayList<ActivitySet> mSelectedSets = new ArrayList<ActivitySet>();


    /**
     * The buy-count list is optional; when it is null no extra is stored, onCreate reads null and
     * passes that to SetListFragment.
     */
    public static Intent buildParams(Context context, ActivityDetailBean bean, ArrayList<ActivityBuyCountBean> buyCountBeanArrayList){
        Intent intent = new Intent();
        intent.setClass(context, SetOrderConfirmActivity.class);
        intent.putExtra("ActivityInfo", bean);
        if(buyCountBeanArrayList != null){
            intent.putExtra("ActivityBuyCountBeans", buyCountBeanArrayList);
        }

        return intent;
    }


    public static void jump(Context context, ActivityDetailBean bean, ArrayList<ActivityBuyCountBean> buyCountBeanArrayList){
        context.startActivity(buildParams(context, bean, buyCountBeanArrayList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityInfo = (ActivityDetailBean) getIntent().getSerializableExtra("ActivityInfo");

        if(mActivityInfo == null){
            finish();
        }else{
            setContentView(R.layout.activity_set_list);
            EventBus.getDefault().register(this);

            // get the create order button
            mCreateOrderBtn = (TextView) findViewById(R.id.create_order);
            mCreateOrderBtn.setText(R.string.submit_order);
            mCreateOrderBtn.setOnClickListener(this);

            ArrayList<ActivityBuyCountBean> buyCountBeanArrayList =
                    (ArrayList<ActivityBuyCountBean>) getIntent().getSerializableExtra
                            ("ActivityBuyCountBeans");

            mPriceTv = (TextView) findViewById(R.id.price);

            // Fragments are added only on first creation, because after recreation the fragment
            // manager restores them and adding again would stack duplicates. parseInt throws
            // NumberFormatException if the remaining count is not an integer string.
            if(savedInstanceState == null){
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.activity_content, ActivitySimpleInfoFragment.createInstance
                                (mActivityInfo))
                        .add(R.id.set_content, SetListFragment.createInstance(
                                (ArrayList<ActivitySet>) mActivityInfo.getSetPriceList(),
                                Integer.parseInt(mActivityInfo.getRemainingCount()),
                                buyCountBeanArrayList))
                        .commit();
            }
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setNoRightButton();
        titleBar.setTitle("选择产品");
    }

    @Override
    public synchronized void onSetSelectChange(boolean isBuy, ActivitySet set) {
        if(isBuy){
            mPriceD += Float.parseFloat(set.getPrice());
        }else{
            mPriceD -= Float.parseFloat(set.getPrice());
        }
        mCreateOrderBtn.setEnabled(mPriceD > 0);
        mPriceTv.setText(SpanUtil.toSpannablePrice(TravelboxApplication.getAppContext(),
                13, 16, mPriceFormatter.format(mPriceD)));

        // A set leaves the list once its count reaches zero and is added only if absent, so it
        // appears at most once by equals.
        if(set.getSelectCount() == 0){
            mSelectedSets.remove(set);
        }else if(!mSelectedSets.contains(set)){
            mSelectedSets.add(set);
        }
    }


    @Override
    public void onClick(View v) {
        // Sends the order request, then shows a progress dialog that is created on first use and
        // reused after; the result event dismisses it.
        if (v == mCreateOrderBtn) {
            CreateOrderController controller = new CreateOrderController();
            controller.createOrder(mActivityInfo.getActibaseinfoid(),
                    mSelectedSets, mActivityInfo.getShareUID());
            AnalyticalProxy.onEvent(this, "querendingdan");
            if(mProgressDialog == null){
                mProgressDialog = CProgressDialog.show(this, getString(R.string.create_order_msg), false);
            }else{
                mProgressDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnCreateOrderResultEvent(CreateOrderResultEvent response) {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }

        // Success needs both a state of 0 and a server status of "0"; with any other pay type the
        // dialog is only dismissed and the user stays here.
        if(response.getState() == 0
                && response.getResponse().getStatus().equals("0")){
            if(mActivityInfo.getPayType().equals("0")){
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                response.getResponse().setActivityId(mActivityInfo.getActibaseinfoid());
                PayActivity.buildOrderParams(intent, response.getResponse());

                this.startActivityForResult(intent, 1001);
            }
        }else{
            // Prefers the server message and falls back to the event's own message when no
            // response body came back.
            ToastUtil.showToast(response.getResponse() == null ? response.getMessage() : response.getResponse().getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the PayActivity launch; its result code is forwarded to this
        // activity's caller and the screen closes.
        if(requestCode == 1001){
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Paired with onPageStart in onResume so analytics page timing covers each visible period.
        AnalyticalProxy.onPageEnd("订单确认-套餐");
    }



    @Override
    protected void onResume(){
        super.onResume();
        AnalyticalProxy.onPageStart("订单确认-套餐");
    }
}
