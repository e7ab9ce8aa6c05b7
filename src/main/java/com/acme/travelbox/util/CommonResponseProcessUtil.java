/*
 * Turns a response event into a pass/fail result and shows a toast on failure.
 */
package com.acme.travelbox.util;

import android.content.Context;

import com.acme.travelbox.event.BaseResponseEvent;

/**
 * 通用回调处理工具类
 *
 */
public class CommonResponseProcessUtil {

    public static boolean process(Context context,BaseResponseEvent event){
        // Success needs both a state of 0 and a response status of "0".
        if(event.getState() == 0 && event.getResponse().getStatus().equals("0"))
            return true;
        else {
            // The response's message is preferred; the event's own message is used only when there
            // is no response.
            ToastUtil.showToast(event.getResponse()==null?event.getMessage():event.getResponse().getMsg());
            return false;
        }
    }
}
