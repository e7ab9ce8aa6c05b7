/*
 * Starts the main activity with an extra telling it which tab to show.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.content.Intent;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.constants.Config;

/**
 * 跳转到首页,并将指定Tab页面显示出来
 *
 */
public class HomePageJumpUtil {
    public static void finishAllActivityExceptHomePage(Context context,int jumpToTabIndex){
        // The index must fall within Config.MAIN_CONTENT_FRAGMENT; any other index does nothing,
        // with no error.
        if(jumpToTabIndex >= 0 && jumpToTabIndex < Config.MAIN_CONTENT_FRAGMENT.length){
            // The Intent is built against the application instance but started through the
            // caller's context, with no extra launch flags set.
            Intent intent = new Intent(TravelboxApplication.getAppInstance(),MainActivity.class);
            intent.putExtra("default_page",jumpToTabIndex);
            context.startActivity(intent);
        }
    }
}
