/*
 * Turns a payment outcome from one of two channels into a shared result code, a pay type and an
 * order id. The int constructor maps WeChat's numeric codes straight to the PAY_ constants. The
 * String constructor parses an Alipay result string of semicolon-separated key=value pairs with
 * paresAliPayResponse and chooses the code from its resultStatus entry. A free-form tag is kept
 * apart from all this and is set only through settag.
 */
package com.acme.travelbox.event;

import android.text.TextUtils;

import com.acme.travelbox.util.AbLogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果事件
 */
public class PayResultEvent {
    /**
     * Result codes; PAY_UNCONFIRMED is assigned only by the Alipay constructor.
     */
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNCONFIRMED = 1;
    public static final int PAY_FAIL = 2;
    public static final int PAY_CANCEL = 3;
    @PayType
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_ALIPAY = 1;

    @PAY_RESULT
    private int payResult;
    @PayType
    private int mPayType;

    /**
     * The tag is never set by either constructor, so it stays null until this is called.
     */
    public void settag(String tag){
        this.tag=tag;
    }

    private String tag;

    private String mOrderId;

    /**
     * WeChat codes: 0 is success, -1 fail, -2 cancel.
     */
    public PayResultEvent(String orderId, int result) {
        // The pay type and order id are fixed before the WeChat code is mapped.
        mPayType = TYPE_WECHAT;
        mOrderId = orderId;
        if (result == 0) {
            payResult = PAY_SUCCESS;
        } else if (result == -1) {
            payResult = PAY_FAIL;
        } else if (result == -2) {
            payResult = PAY_CANCEL;
        }

    }

    /**
     * Chooses the result from the parsed resultStatus value: "9000" gives PAY_SUCCESS, "8000"
     * gives PAY_UNCONFIRMED, and anything else gives PAY_FAIL, including a missing key or an empty
     * input.
     */
    public PayResultEvent(String orderId, String result) {
        Map<String, String> resultMap = paresAliPayResponse(result);
        AbLogUtil.i(PayResultEvent.class, resultMap.toString());
        // TextUtils.equals returns false when the map has no resultStatus and get yields null, so
        // that case falls through to PAY_FAIL.
        if (TextUtils.equals(resultMap.get("resultStatus"), "9000")) {
            payResult = PAY_SUCCESS;
        } else if (TextUtils.equals(resultMap.get("resultStatus"), "8000")) {
            payResult = PAY_UNCONFIRMED;
        } else {
            payResult = PAY_FAIL;
        }
        mOrderId = orderId;
        mPayType = TYPE_ALIPAY;
    }

    public String getOrderId() {
        return mOrderId;
    }

    @PayType
    public int getPayType() {
        return mPayType;
    }

    @PAY_RESULT
    public int getPayResult() {
        return payResult;
    }

    /**
     * Splits on ";" and then on "=", keeping only pairs that yield exactly two parts, so "a=b=c"
     * and "key=" are dropped; a null or empty input gives an empty map, and a repeated key keeps
     * its last value. For example "resultStatus={9000};memo={}" gives resultStatus to 9000 and
     * memo to an empty string.
     */
    protected Map<String, String> paresAliPayResponse(String result) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(result)) {
            String[] params = result.split(";");
            for (int i = 0; i < params.length; i++) {
                String[] mapArray = params[i].split("=");
                if (mapArray != null && mapArray.length == 2) {
                    // Removes one pair of outer braces from a value, so "{9000}" becomes "9000"
                    // and "{}" becomes an empty string.
                    if (mapArray[1].length() >= 2 && mapArray[1].startsWith("{")
                            && mapArray[1].endsWith("}")) {
                        mapArray[1] = mapArray[1].substring(1, mapArray[1].length() - 1);
                    }
                    map.put(mapArray[0], mapArray[1]);
                }
            }
        }
        return map;
    }

    /**
     * These annotations are kept only in source and mark int values as result or type codes; they
     * list no allowed values themselves.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAY_RESULT {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {

    }

    /**
     * Returns null unless settag has been called.
     */
    public String getTag() {
        return tag;
    }
}
