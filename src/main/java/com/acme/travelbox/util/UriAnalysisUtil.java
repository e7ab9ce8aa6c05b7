/*
 * Turns a URI whose host equals the app's package name into an Intent for one detail screen. The
 * first path segment picks the screen, and query parameters supply the ids placed into the bean or
 * extras it is given. The result is null for a null URI, a different host, no path segments, or an
 * unrecognised first segment. For example, path /clubDetail with clubId=7 yields a
 * ClubDetailsActivity intent carrying an AgentBean whose id is "7".
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.FameActivity;
import com.acme.travelbox.activity.ThemeDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.Theme;

import java.util.List;

/**
 * 将本应用的 Uri 解析为对应页面的 Intent
 */

public class UriAnalysisUtil {

    @Nullable
    public  static Intent analyze(@NonNull Context context,@NonNull String tarjet){
        // Parses the string with Uri.parse and applies the same rules as the Uri overload.
        return  analyze(context, Uri.parse(tarjet));
    }

    @Nullable
    public  static Intent analyze(@NonNull Context context,@Nullable Uri targetUri){
        Intent target = null;
        if( null != targetUri){
            List<String> segments = targetUri.getPathSegments();
            String pkgName = targetUri.getHost();
            // The size check guards the get(0) below; a URI with only a host resolves to null.
            if(context.getPackageName().equals(pkgName) && segments.size() > 0){
                String action = segments.get(0);
                if("activityDetail".equals(action)){
                    String id = targetUri.getQueryParameter("activityId");
                    String shareUid = targetUri.getQueryParameter("objuserid");
                    target = ActivityDetailActivity.buildParams(context, null, id, 3);
                    // The shareUID extra is added only when objuserid is present and non-empty, so
                    // callers cannot distinguish a missing value from an empty one.
                    if(!TextUtils.isEmpty(shareUid)){
                        target.putExtra("shareUID",shareUid);
                    }

                //跳转到主题详情
                } else if("subjectDetailxianxing".equals(action)) {
                    // Both subject actions produce the same ThemeDetailsActivity intent from a
                    // Theme holding only the id. A missing subjectId leaves that id null.
                    String  id= targetUri.getQueryParameter("subjectId");
                    Theme theme =  new Theme();
                    theme.setId(id);
                    target = ThemeDetailsActivity.buildParams(null, theme);

               // action 为"subjectDetailAct"
                }else if("subjectDetailAct".equals(action)){
                    String id = targetUri.getQueryParameter("subjectId");
                    Theme theme =  new Theme();
                    theme.setId(id);
                    target = ThemeDetailsActivity.buildParams(null, theme);
				
				//action为 "clubDetail"
                } else if("clubDetail".equals(action)){
                    String id = targetUri.getQueryParameter("clubId");
                    AgentBean club  = new AgentBean();
                    // Only the id is set on the AgentBean; other club fields stay at their
                    // defaults.
                    club.setmId(id);
                    target = ClubDetailsActivity.buildParams(context,club);
                }else if("famousdetail".equals(action)){
                    String userid = targetUri.getQueryParameter("userid");
                    String expertid = targetUri.getQueryParameter("expertid");
                    FameBean fameBean = new FameBean();
                    fameBean.setFameUserId(userid);
                    fameBean.setFameId(expertid);
                    // Both ids go into a FameBean passed under the "famebean" extra; either may be
                    // null when its parameter is absent.
                    target = new Intent(context, FameActivity.class).putExtra("famebean",fameBean);

                }
            }
        }

        return target;
    }
}
