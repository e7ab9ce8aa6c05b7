/*
 * Hosts a JsBridge web view for a page URL passed as the "url" argument, falling back to
 * Config.SUBJECT_DEFAULT_PATH, and links the page to the app's login state. onCreate resolves the
 * URL and registers for EventBus. onActivityCreated then finds the web view, and initWebView
 * configures it, loads the URL and registers two bridge handlers. h5GetToken hands the stored
 * token, mobile number and device id to pages on the same scheme and host as the start URL.
 * h5GiveToken takes a token from the page and queues GetUserInfoByTokenJob, whose UserInfoEvent is
 * handled by onGetUserInfoResult, which saves the profile into preferences.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetUserInfoRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.dao.UserInfoDao;
import com.acme.travelbox.event.UserInfoEvent;
import com.acme.travelbox.javascript.BridgeHandlerInstaller;
import com.acme.travelbox.job.GetUserInfoByTokenJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends LoadingFragment{


    protected String mUrl;

    protected BridgeWebView mWebView;

    private AddShareController addShareController;

    /**
     * Use this factory rather than the constructor, so the URL survives fragment re-creation
     * through the arguments bundle read in onCreate.
     */
    public static WebFragment createInstance(String url) {
        WebFragment webFragment = new WebFragment();

        Bundle args = new Bundle();
        args.putString("url", url);

        webFragment.setArguments(args);

        return webFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so user-info results are received for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        if(getArguments() != null) {
            mUrl = getArguments().getString("url");
        } else {
            mUrl = Config.SUBJECT_DEFAULT_PATH;
        }

        // In debug builds the production host in the URL is rewritten to the debug server and
        // port. Config._DEBUG_MODE also turns on WebView contents debugging below.
        if (Config._DEBUG_MODE && mUrl.indexOf("https://b.travelbox.example") >= 0) {
            mUrl = mUrl.replace("https://b.travelbox.example", "http://b.travelbox.example:8787");
        }

        addShareController=new AddShareController(getActivity(),"TravelNoteDetailAdapterAddShare");

    }




    @Override
    protected View createContentView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_web_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

         // getView() returns the view built by createContentView, so this lookup must run after
         // onCreateView, which onActivityCreated guarantees.
         mWebView = (BridgeWebView) getView().findViewById(R.id.webview);

        initWebView();

        AbLogUtil.i(getClass(), "loading:" + mUrl);
    }

    private void initWebView() {

        // Before KitKat, image loading starts off and is switched on in onPageFinished, so text
        // renders before images. From KitKat on, images load immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

         mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading indicator from LoadingFragment is hidden once progress passes 50,
                // not at 100.
                if (newProgress > 50 && isLoading()) {
                    setLoading(false);
                }

                Log.e("onProgressChanged", "newProgress=" + newProgress);
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//使用javascript
        // Cached content is used whenever present, even if stale, and the network is only hit on a
        // cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setDatabaseEnabled(true);  //开启数据库
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true); //开启File协议
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        String userAgent = settings.getUserAgentString();
        // Appending to the default agent, rather than replacing it, keeps the platform's own
        // user-agent fields.
        userAgent = userAgent + " travelboxapp";
        settings.setUserAgentString(userAgent);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.requestFocus();

        if (Config._DEBUG_MODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.loadUrl(mUrl);
        Log.e("mUrl", mUrl + " ");

        // Installs the app's shared bridge handlers on the view before the two page-specific
        // handlers below are added.
        BridgeHandlerInstaller.install(getActivity(), mWebView);

         mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                Log.e("onPageFinished", "onPageFinished");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case keeps navigation inside this web view. When the
                // base BridgeWebViewClient does not claim the URL, it is loaded here instead of
                // being handed to the system.
                boolean isLogin = super.shouldOverrideUrlLoading(view, url);
                if (!isLogin) {
                    view.loadUrl(url);
                }
                return true;
            }
        });




        mWebView.registerHandler("h5GetToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the scheme and host of the current page are compared with the start URL,
                // and a page elsewhere gets an empty JSON object instead of credentials.
                if (!isTrustedPage()) {
                    function.onCallBack("{}");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", UserInfo.getToken());
                    jsonObject.put("mobile", UserInfo.getMobile());
                    // A JSONException from put leaves the fields added so far and still sends the
                    // object.
                    jsonObject.put("imei", getOSIMEI());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("h5GetToken", "token requested");
                function.onCallBack(jsonObject.toString());

            }
        });


        mWebView.registerHandler("h5GiveToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonMessage = new JSONObject(data);
                    // A missing or empty token is ignored and malformed JSON is only logged. The
                    // page is answered with "success" whether or not a lookup was queued.
                    if(jsonMessage.has("token")&&(!jsonMessage.getString("token").equals(""))){
                        getUserInfoByToken(jsonMessage.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("h5GiveToken", "token received");
                function.onCallBack("success");
            }
        });

    }

    /**
     * Compares case-insensitively. Path, query and port are not checked, and a null current or
     * start URL counts as a mismatch.
     */
    private boolean isTrustedPage() {
        String current = mWebView.getUrl();
        if (current == null || mUrl == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri home = Uri.parse(mUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme());
    }

    private void getUserInfoByToken(String data) {

        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(data);
        // The lookup runs as a background job, and its result arrives as a UserInfoEvent in
        // onGetUserInfoResult.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetUserInfoByTokenJob(request));

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserInfoResult(UserInfoEvent event) {

        // State 0 with response status "0" is a successful lookup, but a user of type 1 is
        // rejected with a login-error toast rather than saved. Every other case toasts the
        // response's message when a response exists, and otherwise the event's own message.
        if (event.getState() == 0) {
            if (event.getResponse().getStatus().equals("0")) {
                UserInfoDao userInfo = event.getResponse();
                if (userInfo.getType() != 1) {
                    saveInfo(userInfo);
                } else {
                    ToastUtil.showToast("登陆错误");
                }
            } else {
                ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());


            }
        } else {
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());

        }
    }

    /**
     * Overwrites the stored profile field by field, clearing the fame id and the coupon count.
     * Empty friend or fan counts are stored as 0, so "" becomes 0 while "12" becomes 12.
     * UserInfo.refresh() runs last, after every key is written.
     */
    private void saveInfo(UserInfoDao data) {
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, data.getToken());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, data.getNickname());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, data.getUserid());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FAME_ID, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, data.getMobile());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, data.getHeadpicurl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_BACKGROUND_URL, data.getMybiobgpicurl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, TextUtils.isEmpty(data.getMyfriendnum()) ? 0 : Integer.parseInt(data.getMyfriendnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM, TextUtils.isEmpty(data.getMyfansnum()) ? 0 : Integer.parseInt(data.getMyfansnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_COUPON_NUM, 0);
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD, data.getPassword());

        UserInfo.refresh();
    }

    public String getOSIMEI() {
        // Returns an empty string when getDeviceId throws, for example without the phone-state
        // permission.
        String imei = "";
        TelephonyManager tm = (TelephonyManager) TravelboxApplication.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {

        }
        return imei;
    }

    public void giveToken() {
        // Calls a global giveTokenCall function in the page, passing the token inside single
        // quotes.
        mWebView.loadUrl("javascript:giveTokenCall('" +  UserInfo.getToken() + "')");

    }
    public void openShareView(String shareUrl, String imageUrl, String userName, String title){
        addShareController.openShareView("",shareUrl,imageUrl,userName,title,"");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
