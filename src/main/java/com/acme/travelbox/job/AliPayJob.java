/*
 * Runs an Alipay payment on the job thread: fetches merchant settings from the server with the
 * getzhifubaoinfo protocol, builds and RSA-signs the order string, then calls the Alipay SDK's
 * PayTask. The SDK result is posted as a PayResultEvent carrying the order id and the caller's
 * tag, followed by a PayRequestResultEvent with state 0. A failed fetch or bad settings post only
 * the PayRequestResultEvent with state 1. setTimeOut and settag must be called before the job
 * runs, and the context must be an Activity.
 */
package com.acme.travelbox.job;

import android.app.Activity;
import android.content.Context;

import com.acme.travelbox.bean.AliInfos;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.PayRequestResultEvent;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.SignUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付任务
 */
public class AliPayJob extends Job {

    private Context mContext;
    private String mOrderId;
    private String mSubject;
    private String mSubjectDesc;
    private String mPrice;
    /**
     * Unpaid-order timeout written into it_b_pay; stays 0 unless setTimeOut accepts a value.
     */
    private int mTimeOutTime;//单位为分钟，大于一分钟
    private final String SingType = "sign_type=\"RSA\"";
    private String tag;

    public AliPayJob(Context activity, String orderId, String subject, String subjectDesc, String price) {

        super(new Params(Priority.HIGH).addTags("pay_job_tag"));
        mOrderId = orderId;
        mSubject = subject;
        mSubjectDesc = subjectDesc;
        mPrice = price;
        mContext = activity;
    }

    public void setTimeOut(int min) {
        // Accepts 2 to 2159 only: setTimeOut(30) yields it_b_pay="30m", while 1 or 2160 is logged
        // and the previous value kept.
        if (min > 1 && min < 2160) {
            mTimeOutTime = min;
        } else {
            AbLogUtil.e(getClass(), min + " is invalid");
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        PayRequestResultEvent payRequestResultEvent = new PayRequestResultEvent();
        BaseProtocol mRequest = new BaseProtocol("getzhifubaoinfo");
        String requestJsonStr = mRequest.toString();

        Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, requestJsonStr, this.getClass().getSimpleName());
        if (response != null && response.code() == 200) {
            String jsonResult = response.body().string();
            AliInfos infos = null;
            try {
                infos = new Gson().fromJson(jsonResult, AliInfos.class);
            } catch (Exception e) {
                payRequestResultEvent.setState(1);//获取信息解析出错
            }
            // Covers both a parse exception, which leaves infos null, and a server status other
            // than "0"; the message is null in the first case.
            if (infos == null || !infos.getStatus().equals("0")) {
                payRequestResultEvent.setState(1).setMessage(infos == null ? null : infos.getMsg());//获取信息解析出错
            } else {
                payRequestResultEvent.setState(0);

                String orderInfo = createOrderInfo(mOrderId, mSubject, mSubjectDesc, mPrice,
                        infos.getPartner(), infos.getSeller(), infos.getNotifyURL());

                // Signed with the private key from the server response; only the signature is
                // URL-encoded, the order fields go out as built.
                String sign = SignUtils.sign(orderInfo, infos.getPrivateKey());
                try {
                    // 仅需对sign 做URL编码
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // 完整的符合支付宝参数规范的订单信息
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                        + "sign_type=\"RSA\"";


                PayTask alipay = new PayTask((Activity) mContext);
                // Dropped once PayTask holds the activity, so the job keeps no reference to it
                // afterwards.
                mContext = null;
                // Waits until the SDK returns; the raw result string is forwarded unparsed.
                String result = alipay.pay(payInfo);
                PayResultEvent payResultEvent = new PayResultEvent(mOrderId, result);
                payResultEvent.settag(tag);

                EventBus.getDefault().post(payResultEvent);

                payRequestResultEvent.setState(0);
            }
        } else {
            if (response != null) {
                response.body().close();
            }
            payRequestResultEvent.setState(1);
        }
        EventBus.getDefault().post(payRequestResultEvent);
    }

    @Override
    protected void onCancel() {

    }

    /**
     * create the order info. 创建订单信息
     */
    private String createOrderInfo(String OderId, String subject, String subjectDesc,
                                   String price, String partner, String seller, String notifyUrl) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户订单号
        orderInfo += "&out_trade_no=" + "\"" + OderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "-旅行盒\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + subjectDesc + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间 单位分钟
        orderInfo += "&it_b_pay=" + "\"" + this.mTimeOutTime + "m" + "\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is key="value" pairs joined by &, e.g.
        // partner="P"&seller_id="S"&out_trade_no="O1"…&it_b_pay="30m"&return_url="m.alipay.com".
        return orderInfo;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable cancels the job instead of retrying, so a failed run never calls PayTask
        // again and posts no further events.
        return RetryConstraint.CANCEL;
    }

    /**
     * Read only when the pay result event is built, so it must be set before the job runs.
     */
    public void settag(String tag) {
        this.tag = tag;
    }
}
