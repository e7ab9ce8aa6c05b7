package com.acme.travelbox.event;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.acme.travelbox.bean.BaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import de.greenrobot.event.event.SubEvent;

/**
 * The result of a request job, posted on EventBus. T is the response bean that the answer is
 * parsed into; it is read from the subclass's generic superclass, so
 * {@code class LoginResultEvent extends BaseResponseEvent<LoginInfoDao>} needs nothing else.
 * Its sub class is T, so a subscriber can ask for one kind of response only.
 */
public class BaseResponseEvent<T extends BaseInfo> extends SubEvent {

    /**
     * 0: a response was parsed, 1: no network, an HTTP error or an unparseable body, 3: cancelled.
     */
    @IntDef({0, 1, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private int mState;
    private T mResponse;
    private String mMessage;
    @Nullable
    private Object mTag;

    public BaseResponseEvent() {
    }

    public BaseResponseEvent(@State int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public BaseResponseEvent setState(@State int state) {
        mState = state;
        return this;
    }

    public T getResponse() {
        return mResponse;
    }

    public BaseResponseEvent setResponse(T response) {
        mResponse = response;
        return this;
    }

    public String getMessage() {
        return mMessage;
    }

    public BaseResponseEvent setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Typed by the caller: screens read the tag their own job set (a String, an Integer, a bean).
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <X> X getTag() {
        return (X) mTag;
    }

    public BaseResponseEvent setTag(@Nullable Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * The T of the nearest class in the hierarchy that extends BaseResponseEvent with a concrete
     * type argument; null for an event that extends the raw type.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getResponseClass() {
        for (Class<?> c = getClass(); c != BaseResponseEvent.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BaseResponseEvent.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<T>) arg : null;
            }
        }
        return null;
    }

    @Override
    public Class<?> subClass() {
        return getResponseClass();
    }
}
