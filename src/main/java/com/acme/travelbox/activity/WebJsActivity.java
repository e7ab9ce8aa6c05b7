/*
 * Hosts a WebJsFragment for the page in the "url" extra, built on AppCompatActivity rather than
 * BaseActivity. It configures the title bar from the "isShow" and "title" extras and routes the
 * back key to the fragment. It exposes share entry points: two open AddShareController directly,
 * and shareCar hands the data back to the fragment's own share. The static jump helpers build the
 * intents these methods read.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.fragment.WebJsFragment;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;

public class WebJsActivity extends AppCompatActivity implements CTitleBar.CTitleBarContainer {

    static boolean showShare;
    /**
     * Reassigned from the fragment manager after recreation so onBack, giveToken and share reach
     * the restored instance.
     */
    private WebJsFragment fragment;
    private AddShareController addShareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        addShareController = new AddShareController(this,"TravelNoteDetailAdapterAddShare");
        if (savedInstanceState == null) {
            fragment = WebJsFragment.createInstance(getIntent().getStringExtra("url"));
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment = (WebJsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        boolean isShow = getIntent().getBooleanExtra("isShow",false);
        if(!isShow)
            titleBar.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title))
        titleBar.setTitle(title);
        titleBar.setNoRightButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to the fragment's onBack; the activity never finishes
        // itself here, so leaving depends on the fragment.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                fragment.onBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void share(){
        Integer shareCode = getIntent().getIntExtra("shareCode",0);

        // Codes outside 201 to 205, including the default 0, open nothing. A code such as 202 is
        // sent as "202" together with the four share extras.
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
     * Any share code goes through, so an absent extra becomes "0", and the user's nick name is the
     * fourth argument.
     */
    public void shareCall(String shareUrl,String title,String desc){
        Integer shareCode = getIntent().getIntExtra("shareCode",0);
        String picUrl = getIntent().getStringExtra("picUrl");
        addShareController.openShareView(shareCode+"",shareUrl,picUrl,UserInfo.getNickName(),title,desc);
    }
    /**
     * Instead of using AddShareController, this passes the data, plus the intent's share code as
     * text, to the fragment's share method.
     */
    public void shareCar(String shareUrl,String title,String desc,String img){
        Integer shareCode = getIntent().getIntExtra("shareCode",0);
        fragment.share(shareUrl,title,desc,img,shareCode+"");
    }

    public static void jump(Context context,String url,String title){
        Intent intent = new Intent(context,WebJsActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("isShow",false);
        context.startActivity(intent);
    }

    /**
     * Sets the shared static showShare to false before building the intent, and isShowShare
     * decides whether the title bar is visible.
     */
    public static void jump(Context context,String url,String picUrl,String title,boolean isShowShare){
        showShare = false;
        Intent intent = new Intent(context,WebJsActivity.class);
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
            // LoginActivity.REQUEST_FROM_WEB makes the fragment call giveToken.
            case LoginActivity.REQUEST_FROM_WEB:
                fragment.giveToken();
                break;
        }
    }

    /**
     * Adds nothing beyond the superclass, which in a FragmentActivity dispatches permission
     * results for fragment-issued requests to those fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
