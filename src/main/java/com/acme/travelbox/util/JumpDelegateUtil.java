/*
 * Builds, but does not start, the Intent for a person's profile page. A usable darenId, meaning
 * non-empty and not "-1", leads to FameActivity with a FameBean carrying both ids. Otherwise the
 * Intent targets UserHomepageActivity with just the user id. The overloads add a follow flag and a
 * ConcernBean extra.
 */
package com.acme.travelbox.util;

import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FameActivity;
import com.acme.travelbox.activity.UserHomepageActivity;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.db.ConcernBean;

public class JumpDelegateUtil {
    /**
     * 跳转到达人主页目前逻辑是如果有达人id则跳转到达人主页，没有则跳转到用户主页
     * @param userId
     * @param darenId
     * @return
     */
    public static Intent userDetailPage(String userId,String darenId){
        Intent intent = null;
        // A null, empty or "-1" darenId all choose the user home page.
        if(!TextUtils.isEmpty(darenId)&&!darenId.equals("-1")){
            intent = new Intent(TravelboxApplication.getAppInstance(), FameActivity.class);
            FameBean bean = new FameBean();
            bean.setFameId(darenId);
            bean.setFameUserId(userId);
            intent.putExtra("famebean",bean);
        }else{
            intent = new Intent(TravelboxApplication.getAppInstance(), UserHomepageActivity.class);
            intent.putExtra("userid",userId);
        }

        return intent;
    }
    public static Intent userDetailPage(String userId,String darenId,boolean isConcern){
        Intent intent = null;
        if(!TextUtils.isEmpty(darenId)&&!darenId.equals("-1")){
            intent = new Intent(TravelboxApplication.getAppInstance(), FameActivity.class);
            FameBean bean = new FameBean();
            bean.setFameId(darenId);
            bean.setFameUserId(userId);
            // The follow flag is stored as "1" or "0" and travels only with the FameBean; the
            // user-page branch drops it.
            bean.setIsConcern(isConcern?"1":"0");
            intent.putExtra("famebean",bean);
        }else{
            intent = new Intent(TravelboxApplication.getAppInstance(), UserHomepageActivity.class);
            intent.putExtra("userid",userId);

        }

        return intent;
    }
    /**
     * The ConcernBean is attached only on the user-page branch; when a darenId is usable it is not
     * passed along.
     */
    public static Intent userDetailPage(ConcernBean bean,String userId,String darenId,boolean isConcern){
        Intent intent = null;
        if(!TextUtils.isEmpty(darenId)&&!darenId.equals("-1")){
            intent = new Intent(TravelboxApplication.getAppInstance(), FameActivity.class);
            FameBean fameBean = new FameBean();
            fameBean.setFameId(darenId);
            fameBean.setFameUserId(userId);
            fameBean.setIsConcern(isConcern?"1":"0");
            intent.putExtra("famebean",fameBean);
        }else{
            intent = new Intent(TravelboxApplication.getAppInstance(), UserHomepageActivity.class);
            intent.putExtra("userid",userId);
            // The ConcernBean goes in under "concernBean" next to "userid".
            intent.putExtra("concernBean",bean);

        }

        return intent;
    }
}
