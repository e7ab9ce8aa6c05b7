// Stand-in for the Alipay SDK's one-argument PayTask (the served 15.8.x has no pay(String)):
// a billing service that never takes a payment. Every pay() answers "cancelled by the user"
// (resultStatus 6001) in Alipay's "key={value};..." result format, which the app reads as unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call would; the app runs it on a job thread.
     */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
