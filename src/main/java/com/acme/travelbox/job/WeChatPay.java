package com.acme.travelbox.job;

import android.app.Activity;

import com.acme.travelbox.bean.request.CreateWechatOrderRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.WeChatOrderDao;
import com.acme.travelbox.event.PayRequestResultEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.JSONUtils;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

/**
 * 微信支付任务: asks the server to create the WeChat order (action "payweixin") and posts a
 * PayRequestResultEvent, state 1 with the server's message when no order came back. The order
 * would then go to the WeChat app; this build links no WeChat pay SDK, so nothing is paid and
 * PayActivity's payment check finds the order unpaid.
 */
public class WeChatPay extends Job {

    private Activity mActivity;
    private WeChatPayInfo mPayInfo;

    public WeChatPay(Activity activity, WeChatPayInfo payInfo) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("pay_job_tag"));
        mActivity = activity;
        mPayInfo = payInfo;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        PayRequestResultEvent event = new PayRequestResultEvent();
        event.setTag(mPayInfo.getTag());
        CreateWechatOrderRequest request = new CreateWechatOrderRequest();
        request.setOrderNo(mPayInfo.getOrderId());
        request.setActivityName(mPayInfo.getActivityName());
        request.setTotalPrice(mPayInfo.getPrice());
        Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, request.toString(), getClass());
        WeChatOrderDao order = null;
        if (response != null && response.code() == 200) {
            order = JSONUtils.fromJson(response.body().string(), WeChatOrderDao.class);
        } else if (response != null) {
            response.body().close();
        }
        if (order == null) {
            event.setState(1);
        } else if (!"0".equals(order.getStatus()) || order.getOrderInfo() == null) {
            event.setState(1).setMessage(order.getMsg());
        } else {
            AbLogUtil.d(getClass(), "wechat order created for " + mPayInfo.getOrderId() + ", no WeChat SDK to pay it");
            event.setState(0).setResponse(order);
        }
        mActivity = null;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }

    /**
     * What PayActivity pays for: order id, activity name, price and the screen's event tag.
     */
    public static class WeChatPayInfo {
        private String mOrderId;
        private String mActivityName;
        private String mPrice;
        private String mTag;

        public String getOrderId() {
            return mOrderId;
        }

        public void setOrderId(String orderId) {
            mOrderId = orderId;
        }

        public String getActivityName() {
            return mActivityName;
        }

        public void setActivityName(String activityName) {
            mActivityName = activityName;
        }

        public String getPrice() {
            return mPrice;
        }

        public void setPrice(String price) {
            mPrice = price;
        }

        public String getTag() {
            return mTag;
        }

        public void settag(String tag) {
            mTag = tag;
        }
    }
}
