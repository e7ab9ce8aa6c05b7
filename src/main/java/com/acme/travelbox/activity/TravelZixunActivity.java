/*
 * Shows one news item in a TravelZixunFragment built from the intent's id and URL. It keeps the
 * favour flag locally and toggles it through a lazily created FavorController. It opens the share
 * view with the picture URL from the intent. Static jump helpers build the launch intents, and one
 * of them opens a list page in WebActivity. Page analytics and controller cleanup follow the
 * lifecycle.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.FavorController;
import com.acme.travelbox.fragment.TravelZixunFragment;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 旅游资讯
 */
public class TravelZixunActivity extends BaseActivity implements View.OnClickListener, CTitleBar.CTitleBarContainer{
    private String zixunId;
    private boolean isFavored = false;
    ImageButton favorButton;
    private FavorController mFavorController;
    private AddShareController addShareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_zixun_detail);

        addShareController = new AddShareController(this,"TravelNoteDetailAdapterAddShare");

        zixunId = getIntent().getStringExtra("zixunId");
        // Starts from the caller's isCollect flag, false when absent, and the icon is set to match
        // right away.
        isFavored = getIntent().getBooleanExtra("isCollect",false);
        favorButton = (ImageButton) findViewById(R.id.favor_btn);
        favorButton.setImageResource(isFavored?R.drawable.ic_favor:R.drawable.ic_un_favor);
        favorButton.setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content,
                            TravelZixunFragment.createInstance(
                                    zixunId,
                                    getIntent().getStringExtra("url")))
                    .commit();
        }
    }

    /**
     * Exposes the favour button so other code can change it.
     */
    public ImageButton getFavorButton(){
        return  favorButton;
    }

    /**
     * titlebar 初始化方法
     *
     * @param titleBar
     */
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setOnLeftBtnClicked(new CTitleBar.ClickListner() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }

    /**
     * Changes only the flag, not the icon; the next favour tap requests the inverse of this value.
     */
    public void setIsFavored(boolean isFavored){
        this.isFavored = isFavored;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.favor_btn:
                if (mFavorController == null) {
                    mFavorController = new FavorController(this);
                    mFavorController.setOnSuccessListener(new FavorController.OnSuccessListener() {
                        @Override
                        public void onSuccess(String id, boolean favorResult) {
                            // Applies the reported result directly to the flag, icon and toast.
                            isFavored = favorResult;
                            favorButton.setImageResource(favorResult ? R.drawable.ic_favor : R.drawable.ic_un_favor);
                            ToastUtil.showToast(getString(favorResult ? R.string.favor_success : R.string.remove_favor_success));
                        }
                    });
                }
                // Requests the opposite of the current flag for this item's id.
                mFavorController.favor("1", zixunId, !isFavored);
                break;
            default:
                break;
        }
    }

    /**
     * The picture URL is only put by the six-argument jump; otherwise getStringExtra returns null
     * and that is what is passed.
     */
    public void shareCall(String shareUrl,String title,String desc){
        String picUrl = getIntent().getStringExtra("picUrl");
        addShareController.openShareView(zixunId,shareUrl,picUrl,UserInfo.getNickName(),title,desc);
    }

    /**
     * Puts url, title, isShow set to false, zixunId and isCollect; it differs from the next
     * overload only by omitting picUrl.
     */
    public static void jump (Context context, String zixunId,boolean isCollect,String url,String title) {
        Intent intent = new Intent(context, TravelZixunActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShow", false);
        intent.putExtra("zixunId",zixunId);
        intent.putExtra("isCollect",isCollect);
        context.startActivity(intent);
    }

    public static void jump (Context context, String zixunId,boolean isCollect,String url,String title,String picUrl) {
        Intent intent = new Intent(context, TravelZixunActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShow", false);
        intent.putExtra("zixunId",zixunId);
        intent.putExtra("isCollect",isCollect);
        intent.putExtra("picUrl",picUrl);
        context.startActivity(intent);
    }

    /**
     * Opens WebActivity rather than this activity. The page path appended to Config.IP_ADDRESS is
     * chosen by Config._DEBUG_MODE.
     */
    public static void jump (Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        if (Config._DEBUG_MODE) {
            intent.putExtra("url",Config.IP_ADDRESS + "/weixin/WebActivity/toppicsList.html");
        }else{
            intent.putExtra("url",Config.IP_ADDRESS + "/weixinh5/WebActivity/toppicsList.html");
        }
        intent.putExtra("isShow", false);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Page start is logged on every resume, and page end on every pause.
        AnalyticalProxy.onPageStart("咨询列表");
        super.onResume();
    }

    @Override
    protected void onPause() {
        AnalyticalProxy.onPageEnd("咨询列表");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exists only after the first favour tap.
        if (mFavorController != null) {
            mFavorController.clear();
        }
    }
}
