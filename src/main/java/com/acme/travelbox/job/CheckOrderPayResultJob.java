/*
 * Polls the payment host until the reply's status is "0", then posts a CheckPayReqeustResultEvent
 * with state 0 and the caller's tag. Any other status, a non-200 code or a missing response
 * throws, so the job queue may run it again after the delay chosen in shouldReRunOnThrowable,
 * within the limit of 5 from getRetryLimit. throwExceptionToRetry posts state 1 when the recorded
 * run count equals that limit, and cancellation posts state 3.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.CheckOrderPayResultRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.BaseResponseEvent;
import com.acme.travelbox.event.CheckPayReqeustResultEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.JSONUtils;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

public class CheckOrderPayResultJob extends Job {

    private CheckOrderPayResultRequest mRequest;
    private Object mEventBusTag;
    /**
     * Set at the start of each run and compared with the clock when the retry delay is chosen.
     */
    private long mLastCheckMills;

    public CheckOrderPayResultJob(CheckOrderPayResultRequest request) {
        super(new Params(Priority.HIGH).addTags("check_order_pay_result_job_tag"));
        this.mRequest = request;
    }

    @Override
    public void onAdded() {

    }

    public void setTag(Object tag) {
        this.mEventBusTag = tag;
    }

    @Override
    public void onRun() throws Throwable {

        mLastCheckMills = System.currentTimeMillis();

        AbLogUtil.i(getClass(), "=====start request====");
        AbLogUtil.i(getClass(), mRequest.toString());

        // The request is turned into a string on every run, so each retry sends the request
        // object's current contents.
        Response response = OkHttpUtil.getInstance().syncPost(Config.HOST_PAY, mRequest.toString(),getClass());

            AbLogUtil.i(getClass(), "=====end=====");
            AbLogUtil.i(getClass(), "responseCode == " + (null == response ? -1 : response.code()));
            if (response != null && response.code() == 200) {
                String resContent = response.body().string();
                AbLogUtil.i(getClass(), "responseContent == " + resContent);
                BaseInfo baseInfo = JSONUtils.fromJson(resContent, BaseInfo.class);
                // Only status "0" posts a result; every other status takes the retry path.
                if (baseInfo.getStatus().equals("0")) {
                    BaseResponseEvent event = new CheckPayReqeustResultEvent().setState(0);
                    event.setTag(mEventBusTag);
                    EventBus.getDefault().post(event);
                }else{
                    throwExceptionToRetry();
                }
            }else{
                if (response != null) {
                    response.body().close();
                }
                throwExceptionToRetry();
        }
    }


    void throwExceptionToRetry(){
        // The field holds the count from the latest shouldReRunOnThrowable call, which happens
        // after a throw, so it trails the current run by one.
        if(runCount == this.getRetryLimit())
        {
            BaseResponseEvent event = new CheckPayReqeustResultEvent().setState(1);
            event.setTag(mEventBusTag);
            EventBus.getDefault().post(event);
        }
        // Always thrown, even after the failure event is posted, leaving the decision on another
        // run to the queue.
        throw new RuntimeException("Get order status, pay failed ! try again !");
    }
    @Override
    protected void onCancel() {
        BaseResponseEvent event = new CheckPayReqeustResultEvent().setState(3);
        event.setTag(mEventBusTag);
        EventBus.getDefault().post(event);
    }


    /**
     * Copy of the last runCount given to shouldReRunOnThrowable; read by throwExceptionToRetry.
     */
    private int runCount;
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        long delay;
        // Base delay is 0 if the last run started over 10 s ago; otherwise runCount 1 gives 1000
        // ms, 2 gives 3000 ms, 3 gives 5000 ms.
        if(System.currentTimeMillis() - mLastCheckMills > 10000){
            delay = 0;
        }else{
            delay = (1 + ((runCount - 1) * 2)) * 1000;
        }

        AbLogUtil.d(getClass(), " onRetry : runCount = " + runCount + "/delay= " + delay);
        this.runCount = runCount;
        // The computed delay is passed to the library's exponential backoff as its base.
        return RetryConstraint.createExponentialBackoff(runCount, delay);
    }

    @Override
    protected int getRetryLimit() {
        return 5;
    }
}
