/*
 * Hosts a WebTextFragment loaded with a fixed page address and reuses the restored fragment after
 * recreation. Both the title bar's left button and the back key are tied to the fragment's
 * clearCache.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.util.Log;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.widget.CTitleBar;

public class WebTestActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    static boolean showShare;
    /**
     * Looked up again on recreation so both listeners act on the live fragment.
     */
    private WebTextFragment fragment;
    private AddShareController addShareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        addShareController = new AddShareController(this,"TravelNoteDetailAdapterAddShare");
        if (savedInstanceState == null) {
            fragment = WebTextFragment.createInstance("http://a.travelbox.example/weixinh5/hihilimo/index.html?channelNo=YOUR_CHANNEL_NO");
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment = (WebTextFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The left button's click is replaced by clearing the fragment's cache and writing a log
        // line.
        titleBar.setOnLeftBtnClicked(new CTitleBar.ClickListner() {
            @Override
            public void onLeftClicked() {
                fragment.clearCache();
                Log.e("aaaaaaaaa","aaaaaaaaaaa");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no call to super, back only clears the cache and does not close the activity.
     */
    @Override
    public void onBackPressed() {
        fragment.clearCache();
    }
}
