/*
 * Shows a web page in a WebFragment whose address comes from the "url" extra, with share and
 * login-return hooks around it. Intent extras drive everything: "isShow" and "title" configure the
 * title bar, while "shareCode" and the share extras feed AddShareController. The static jump
 * helpers build such intents.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.fragment.WebFragment;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;

public class WebActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    static boolean showShare;
    /**
     * Set on first creation, or taken from the fragment manager on recreation, so calls such as
     * giveToken reach the live instance.
     */
    private WebFragment fragment;
    private AddShareController addShareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        addShareController = new AddShareController(this,"TravelNoteDetailAdapterAddShare");
        if (savedInstanceState == null) {
            fragment = WebFragment.createInstance(getIntent().getStringExtra("url"));
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title bar is hidden unless the intent sets "isShow" to true, and the first jump
        // overload always sets it false.
        boolean isShow = getIntent().getBooleanExtra("isShow",false);
        if(!isShow)
        titleBar.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title))
        titleBar.setTitle(title);
        titleBar.setNoRightButton();
    }

    /**
     * Only share codes 201 to 205 open the share view, and the default 0 from a missing extra does
     * nothing. For example, code 203 is passed as "203" with the intent's share URL, picture, main
     * name and remark, and an empty fourth argument.
     */
    public void share(){
        Integer shareCode = getIntent().getIntExtra("shareCode",0);

        if(shareCode>=201&&shareCode<=205){
            String shareUrl = getIntent().getStringExtra("shareUrl");
            String picUrl = getIntent().getStringExtra("picUrl");
            String mainName = getIntent().getStringExtra("mainName");
            String remark = getIntent().getStringExtra("remark");
            addShareController.openShareView(shareCode.toString(),shareUrl, picUrl, "" ,mainName, remark);
            Log.e("shareUrl",shareUrl);
            Log.e("picUrl",picUrl);
            Log.e("mainName",mainName);
            Log.e("remark",remark);

        }
    }

    /**
     * Unlike share, any share code is accepted here, so a missing extra is sent as "0". The
     * picture comes from the intent, and the user's nick name fills the fourth argument.
     */
    public void shareCall(String shareUrl,String title,String desc){
        Integer shareCode = getIntent().getIntExtra("shareCode",0);
        String picUrl = getIntent().getStringExtra("picUrl");
        addShareController.openShareView(shareCode+"",shareUrl,picUrl,UserInfo.getNickName(),title,desc);
    }

    public static void jump(Context context,String url,String title){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isShow",false);
        context.startActivity(intent);
    }

    /**
     * Also resets the package-wide static showShare flag to false and lets the caller choose
     * whether the title bar shows.
     */
    public static void jump(Context context,String url,String picUrl,String title,boolean isShowShare){
        showShare = false;
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("picUrl",picUrl);
        intent.putExtra("isShow",isShowShare);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // LoginActivity.REQUEST_FROM_WEB makes the fragment call giveToken. Other codes are ignored.
            case LoginActivity.REQUEST_FROM_WEB:
                fragment.giveToken();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
