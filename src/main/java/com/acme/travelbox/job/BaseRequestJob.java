/*
 * Runs one request-response cycle as a background job: the protocol object's string form is posted
 * to the server, the reply is parsed into the response event's type, and the event is posted on
 * the default EventBus. Subclasses mostly fix the type parameters and queue settings. The event is
 * either passed in or built from the second type argument when the run starts. Hooks let a
 * subclass skip the request, see the raw reply, act on the parsed result, or read a bundled asset
 * instead.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.BaseResponseEvent;
import com.acme.travelbox.event.TokenInvalidEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.JSONUtils;
import com.acme.travelbox.util.UserInfo;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseRequestJob<T extends BaseProtocol, R extends BaseResponseEvent> extends Job {

    /**
     * Captured once at construction, so later changes to the request object are not sent.
     */
    protected String mRequest;
    protected BaseResponseEvent mResponseEvent = null;
    /**
     * Copied onto the response event before it is posted so subscribers can tell which caller's
     * job produced it; null unless setTag is called.
     */
    private Object mEventBusTag;

    /**
     * Leaves mResponseEvent null, so onRun builds it from the subclass's second type argument.
     */
    protected BaseRequestJob(@NonNull Params params, @NonNull T request) {
        super(params);
        mRequest = request.toString();
    }

    public BaseRequestJob(@NonNull T request, @NonNull BaseResponseEvent responseEvent, String jobTag) {
        super(new Params(Priority.HIGH).addTags(jobTag));
        mRequest = request.toString();
        mResponseEvent = responseEvent;
    }

    public BaseRequestJob(@NonNull T request, @NonNull BaseResponseEvent responseEvent, String jobTag, boolean requireNet) {
        super(new Params(Priority.HIGH).setRequiresNetwork(requireNet).addTags(jobTag));
        mRequest = request.toString();
        mResponseEvent = responseEvent;
    }

    /**
     * If the class cannot be instantiated the error is only printed and mResponseEvent stays null,
     * so onRun falls back to the type-argument lookup.
     */
    public BaseRequestJob(@NonNull T request, @NonNull Class<? extends BaseResponseEvent> eventClass, String jobTag) {
        super(new Params(Priority.HIGH).requireNetwork().addTags(jobTag));
        mRequest = request.toString();
        try {
            mResponseEvent = eventClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置finish时给 EventBus post的事件的tag（用于判断是否为本实例的job发出的事件）
     */
    public void setTag(Object tag) {
        mEventBusTag = tag;
    }

    @Override
    public void onAdded() {

    }

    /**
     * Final, so subclasses change behaviour only through the hooks below; returns without posting
     * when cancelled before starting or right after the HTTP call.
     */
    @Override
    public final void onRun() throws Throwable {
        if (isCancelled()) {
            return;
        }
        if (null == mResponseEvent) {
            // This is a ParameterizedType only when the runtime class directly extends
            // BaseRequestJob with concrete arguments; index 1 is R, e.g. ChangeGenderResultEvent
            // for ChangeGenderJob.
            Type genType = getClass().getGenericSuperclass();
            if (!(genType instanceof ParameterizedType)) {
                throw new IllegalStateException("BaseRequestJob instance must has a exactly parameter R and T");
            }
            ParameterizedType parameterizedType = (ParameterizedType) genType;
            Type[] params = parameterizedType.getActualTypeArguments();
            mResponseEvent = ((Class<? extends BaseResponseEvent>) params[1]).newInstance();
        }
        mResponseEvent.setTag(mEventBusTag);
        // Checked before either branch, so local-asset mode also needs connectivity; this path
        // posts state 1 and skips onRequestExecute and afterRun.
        if (!TravelboxApplication.getAppInstance().isConnected()) {
            mResponseEvent.setState(1);
            mResponseEvent.setMessage(TravelboxApplication.getAppContext().getString(com.acme.travelbox.R.string.network_error));
            EventBus.getDefault().post(mResponseEvent);
            return;
        }
        // for test
        if (useLocalData()) {
            // Reads the asset named by getLocalFilePath as UTF-8 and sets state 0 whatever the
            // parse returns.
            String resContent = FileUtil.readAssetsByName(TravelboxApplication.getAppContext(), getLocalFilePath(), "utf-8");
            mResponseEvent.setState(0);
            Log.e("answer:", resContent);
            mResponseEvent.setResponse((BaseInfo) JSONUtils.fromJson(resContent, mResponseEvent.getResponseClass()));
        } else {

            // When this returns false nothing is sent; the event keeps its existing state and
            // response and is still posted after onRequestExecute.
            if (beforeRequest()) {
                AbLogUtil.i(getClass(), "=====start request====");
                AbLogUtil.i(getClass(), mRequest);
                Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, mRequest, getClass());
                //need check after request
                if (isCancelled()) {
                    return;
                }
                AbLogUtil.i(getClass(), "=====end=====");
                AbLogUtil.i(getClass(), "responseCode == " + (null == response ? -1 : response.code()));
                // A missing response or any non-200 code gives state 1; the body is closed here
                // because it is never read.
                if (null == response || response.code() != 200) {
                    if (null != response) {
                        response.body().close();
                    }
                    mResponseEvent.setState(1);
                } else {
                    String resContent = response.body().string();
                    AbLogUtil.i(getClass(), "responseContent == " + resContent);
                    onResponse(resContent);
                    mResponseEvent.setResponse((BaseInfo) JSONUtils.fromJson(resContent, mResponseEvent.getResponseClass()));

                    // Only a null parse gives state 1; a parsed reply gets state 0 whatever status
                    // it carries, so subscribers read the status themselves.
                    if (null != mResponseEvent.getResponse()) {
                        mResponseEvent.setState(0);
                        // TokenInvalidEvent is posted and onTokenInvalid runs before the result
                        // event itself is posted.
                        if (mResponseEvent.getResponse().getStatus().equals("3")) {
                            TokenInvalidEvent event = new TokenInvalidEvent();
                            EventBus.getDefault().post(event);
                            mResponseEvent.getResponse().setMsg(null);
                            onTokenInvalid();
                        }
                    } else {

                        mResponseEvent.setState(1);
                    }
                }
            }
        }

        // Hook exceptions are logged and swallowed so the result event is still posted.
        try {
            this.onRequestExecute(mResponseEvent.getResponse());
        } catch (Exception e) {
            AbLogUtil.e(getClass(), e.getMessage());
        }
        if (!isCancelled()) {
            EventBus.getDefault().post(mResponseEvent);
        }
        afterRun();
    }

    protected void afterRun() {
    }

    protected boolean beforeRequest() {
        return true;
    }

    protected void onResponse(String responseStr) {

    }

    /**
     * info is null when the call failed, the reply did not parse, or no request was made.
     */
    protected void onRequestExecute(@Nullable BaseInfo info) {
        return;
    }

    protected String getLocalFilePath() {
        return "status_0_json.dat";
    }

    protected boolean useLocalData() {
        return false;
    }

    /**
     * A throwable from onRun is never retried; the job is cancelled instead.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }

    @Override
    protected void onCancel() {
        OkHttpUtil.getInstance().cancelRequest(getClass());
        //若未执行过 onRun()，事件可能为null，重新生成一个取消状态的事件
        try {

        if (null == mResponseEvent) {
            Type genType = getClass().getGenericSuperclass();
            if (!(genType instanceof ParameterizedType)) {
                throw new IllegalStateException("BaseRequestJob instance must has a exactly parameter R and T");
            }
            ParameterizedType parameterizedType = (ParameterizedType) genType;
            Type[] params = parameterizedType.getActualTypeArguments();
            mResponseEvent = ((Class<? extends BaseResponseEvent>) params[1]).newInstance();
        }
            // Any failure here, including the missing type-argument case, is only logged, and then
            // no cancel event is posted.
            mResponseEvent.setState(3).setTag(mEventBusTag);
        EventBus.getDefault().post(mResponseEvent);
        }catch(Exception e)
        {
            e.printStackTrace();
            AbLogUtil.e(getClass(),e.getMessage());
        }
    }

    /**
     * Clears stored user info, then logs out of chat only if chat reports a logged-in session.
     */
    protected void onTokenInvalid() {
        //token失效
        UserInfo.clear();
        if (ChatHelper.getInstance().isLoggedIn()) {
            ChatHelper.getInstance().logout(false, null);
        }
    }
}
