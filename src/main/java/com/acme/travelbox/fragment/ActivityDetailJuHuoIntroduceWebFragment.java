/*
 * Loads the URL held in the activity detail's getJuHuoWord field into a WebView, once the detail
 * arrives as a GetActivityDetailResultEvent tagged with the attached Context's hash code. As in
 * the text variant, createContentView and the event handler each call init when the other half
 * already exists. Pages get a JavaScript object named "android" whose preview method opens an
 * image viewer, but only while the current page's host matches the configured URL's host, which is
 * recorded through onPageStarted. Page-tracking events are tied to tab selection as well as to
 * resume and pause.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.event.GetActivityDetailResultEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailJuHuoIntroduceWebFragment extends LoadingFragment {

    private WebView mWebView;
    private ActivityDetailBean mActivityDetailBean;

    private String hashCode;
    /**
     * Set by onFragmentSelected and onFragmentUnSelected, so onResume and onPause report page
     * events only while this tab is the selected one.
     */
    private boolean isSelected;
    /**
     * Written on the UI thread in onPageStarted and read by isIntroduceHostPage from the
     * JavaScript bridge thread, hence volatile.
     */
    private volatile String mPageUrl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers data that arrived before the view existed, in which case the page load was
        // already started in createContentView.
        if (mActivityDetailBean != null) {
            setLoading(false);
        }
    }

    private void init() {
        initWebView();
        // With an empty URL nothing is loaded and the WebView stays blank; the event handler still
        // clears the loading state.
        if (!TextUtils.isEmpty(mActivityDetailBean.getJuHuoWord())) {
            mWebView.loadUrl(mActivityDetailBean.getJuHuoWord());
        }
    }

    private void initWebView() {

        // 旧版本先不自动加载图片，页面加载完成后再打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading overlay is removed once progress passes 50, that is at 51 or more;
                // the isLoading check keeps later progress updates from calling setLoading again.
                if (newProgress > 50) {
                    if (isLoading()) {
                        setLoading(false);
                    }
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 设置自定义的UA
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " juhuoplay");

        /*双列显示: 适应屏幕 分内容分栏布局*/
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.requestFocus();

        // Remote debugging of page content is enabled only in debug configuration and only on
        // KitKat or later.
        if (Config._DEBUG_MODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of every page start, including redirects, so isIntroduceHostPage
                // compares against what is actually shown.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Turns image loading back on after the first page finishes; this only matters on
                // the older versions where it started off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView; links with any other scheme are
                // dropped, because returning true always stops the WebView from handling them
                // itself.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // Pages can reach JsInterface as a window object named "android".
        mWebView.addJavascriptInterface(new JsInterface(), "android");
    }

    private boolean isIntroduceHostPage() {
        // The fields are copied into locals once, so the null checks and the host comparison all
        // use the same values while another thread may change them. The result is false when
        // either URL is missing or a host is null. Hosts that differ only in letter case count as
        // a match.
        String page = mPageUrl;
        ActivityDetailBean bean = mActivityDetailBean;
        if (page == null || bean == null || TextUtils.isEmpty(bean.getJuHuoWord())) {
            return false;
        }
        String host = Uri.parse(bean.getJuHuoWord()).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activity_detail_juhuo_inrtoduce_web, container, false);
        mWebView = (WebView) root.findViewById(R.id.webView);
        if (mActivityDetailBean != null) {
            init();
        }

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        if (hashCode.equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mActivityDetailBean = event.getResponse();
                if (getView() != null) {
                    init();
                }
                setLoading(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
        AnalyticalProxy.onPageStart("\u6d3b\u52a8\u8be6\u60c5-\u805a\u4f19\u7279\u8272");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("\u6d3b\u52a8\u8be6\u60c5-\u805a\u4f19\u7279\u8272");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected) {
            AnalyticalProxy.onPageStart("\u6d3b\u52a8\u8be6\u60c5-\u805a\u4f19\u7279\u8272");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("\u6d3b\u52a8\u8be6\u60c5-\u805a\u4f19\u7279\u8272");
        }
    }

    public class JsInterface {
        /**
         * Reused across calls and cleared at the start of each preview. index keeps its previous
         * value when a call carries no "num".
         */
        private ArrayList<TravelsDetailBean> mImageList = new ArrayList<>();
        private int index;

        @JavascriptInterface
        public void preview(String data) {
            if (!isIntroduceHostPage()) {
                return;
            }
            Log.e("wsl", data);
            mImageList.clear();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if(jsonObject.has("num")){
                    // "num" is read as a string and parsed to an int, which becomes the starting
                    // position passed to the gallery.
                    String num = jsonObject.getString("num");
                    index = Integer.parseInt(num);
                }
                if(jsonObject.has("imgLIST")){
                    JSONArray list = jsonObject.getJSONArray("imgLIST");
                    for (int i = 0; i < list.length(); i++) {
                        // Each imgLIST entry is cast to a String and wrapped in a bean holding
                        // only the picture URL.
                        String imgUrl = (String) list.get(i);
                        TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                        travelsDetailBean.setPicurl(imgUrl);
                        mImageList.add(travelsDetailBean);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error, any images added before the failure stay in the list and are
                // still previewed.
                e.printStackTrace();
            }
            // Folder on external storage handed to the preview screen along with the images.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "JuHuoDownload");
            // Two or more images open the gallery at index; for example, three URLs with num "1"
            // pass position 1. Exactly one image opens the single-image preview, and an empty list
            // opens nothing.
            if (mImageList.size() > 1) {
                getContext().startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, mImageList, index, null));
            } else if (mImageList.size() == 1) {
                getContext().startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, mImageList.get(0), null));
            }
        }


    }

}
