/*
 * Shows one travel article as a JavaScript-bridge WebView stacked in a RecyclerView with a
 * like/comment/share bar, a like list and a comment list. Setup is spread over onCreate
 * (arguments, EventBus registration, the host activity's favor button), createContentView
 * (sub-views and controllers) and onActivityCreated (page load plus background jobs). Results come
 * back as EventBus events on the main thread. Their handlers fill the counters and lists and keep
 * zixunBean in step. The page can read or hand over a login token through bridge handlers, and a
 * handed-over token leads to a user-info fetch, saved preferences and a chat SDK login.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityThemeDetailBean;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.TravelsCommentDao;
import com.acme.travelbox.bean.request.GetActivityThemeDetailRequest;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.bean.request.GetUserInfoRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.AddLikeController;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.LikeListController;
import com.acme.travelbox.controller.TravelQAListAdapter;
import com.acme.travelbox.controller.TravelsZixunDetailAdapter;
import com.acme.travelbox.dao.UserInfoDao;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.GetActivityThemeDetailResultEvent;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.event.UserInfoEvent;
import com.acme.travelbox.javascript.BridgeHandlerInstaller;
import com.acme.travelbox.job.GetActivityThemeDetailJob;
import com.acme.travelbox.job.GetTravelsCommentListJob;
import com.acme.travelbox.job.GetUserInfoByTokenJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by TravelZixunActivity, because onCreate and onGetDetailResult cast getActivity()
 * to it. Without that host they throw ClassCastException.
 */
public class TravelZixunFragment extends LoadingFragment implements View.OnClickListener {

    /**
     * Inflated on its own in onActivityCreated and handed to the list adapter as a row, not taken
     * from the fragment layout.
     */
    protected BridgeWebView mWebView;
    /**
     * Start URL of the page. isTrustedPage also uses it as the reference for comparing the current
     * page's host and scheme.
     */
    protected String mUrl;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private int mPageIndex = 0;
    private final int mPageCount = 12;

    private RecyclerView commentList;

    private LinearLayout likeListContainer;

    private LinearLayout commentContainer;
    private LinearLayout favorContainer;
    private LinearLayout shareContainer;

    private TextView commentNum;
    private ImageView favorImg;
    private TextView favorNum;
    private TextView shareNum;

    private LinearLayout userActionContainer;

    /**
     * Null until the first successful detail result arrives. The favor and share clicks check for
     * null, so they do nothing before then. The like-result handler reads it without a check.
     */
    private ActivityThemeDetailBean zixunBean;

    /**
     * Owned by the host activity; this fragment only changes its image to match the collect state.
     */
    private ImageButton mFavorBtn;
    private LikeListController likeListController;
    private AddLikeController addLikeController;

    private AddTravelsQADialogController addQaController;
    private TravelQAListAdapter qaListAdapter;
    private String zixunId;
    private AddShareController addShareController;

    private TextView addCommentBtn;

    /**
     * Packs both values into the arguments Bundle under "url" and "zixunId", which are the keys
     * onCreate reads back.
     */
    public static TravelZixunFragment createInstance(String zixunId, String url) {
        TravelZixunFragment fragment = new TravelZixunFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("zixunId", zixunId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The subscriber methods therefore get
        // events for the fragment's whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            zixunId = getArguments().getString("zixunId");
        } else {
            mUrl = Config.SUBJECT_DEFAULT_PATH;
        }

        mFavorBtn = ((TravelZixunActivity) getActivity()).getFavorButton();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travels_zixun_detail, container, false);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.content_container);
        // Pull-to-refresh is turned off; the view is used only as a vertical RecyclerView host.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

        // These rows are inflated with no parent. They are attached later by
        // TravelsZixunDetailAdapter as items of the outer list.
        commentList = (RecyclerView) inflater.inflate(R.layout.item_comment_list, null, false);
        likeListContainer = (LinearLayout) inflater.inflate(R.layout.container_like_list, null, false);
        userActionContainer = (LinearLayout) inflater.inflate(R.layout.item_travel_user_action_wrapper, null, false);
        commentContainer = (LinearLayout) userActionContainer.findViewById(R.id.comment_container);
        favorContainer = (LinearLayout) userActionContainer.findViewById(R.id.favor_container);
        shareContainer = (LinearLayout) userActionContainer.findViewById(R.id.share_container);

        commentNum = (TextView) userActionContainer.findViewById(R.id.comment_num);
        favorImg = (ImageView) userActionContainer.findViewById(R.id.iv_favor);
        favorNum = (TextView) userActionContainer.findViewById(R.id.favor_num);
        shareNum = (TextView) userActionContainer.findViewById(R.id.share_num);
        addCommentBtn = (TextView) view.findViewById(R.id.add_comment_btn);

        commentContainer.setOnClickListener(this);
        favorContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        addCommentBtn.setOnClickListener(this);

        // Both like controllers get the article id, which must already be set by onCreate. The
        // fragment reads addLikeController's hash code later to match like results.
        likeListController = new LikeListController(zixunId, view);
        addLikeController = new AddLikeController(zixunId, view);

        addQaController = new AddTravelsQADialogController(getActivity(), 0);
        addQaController.setTravelsId(zixunId);
        addShareController = new AddShareController(getActivity(), "TravelNoteDetailAdapterAddShare");

        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setHasFixedSize(true);

        qaListAdapter = new TravelQAListAdapter(getActivity(), view, zixunId);
        commentList.setAdapter(qaListAdapter);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks up the button again in the fragment's root view. onClick compares the clicked view
        // by reference with this field.
        addCommentBtn = (TextView) getView().findViewById(R.id.add_comment_btn);
        mWebView = (BridgeWebView) LayoutInflater.from(getContext()).inflate(R.layout.item_web_view, null, false);
        initWebView();
        // The page load starts before the adapter is attached. The loading state is cleared by the
        // progress callback set in initWebView.
        mWebView.loadUrl(mUrl);

        // The adapter receives the four pieces in this order, which sets the row order: web page,
        // action bar, like list, comments.
        TravelsZixunDetailAdapter adapter = new TravelsZixunDetailAdapter(mWebView, userActionContainer, likeListContainer, commentList);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);

        GetActivityThemeDetailRequest request = new GetActivityThemeDetailRequest();
        request.setThemeId(zixunId);
        request.setPageIndex(0);
        request.setPageCount(0);

        request.setTemplateno("1");
        request.setPosition("3");

        GetActivityThemeDetailJob getActivityThemeDetailJob = new GetActivityThemeDetailJob(request);
        // Tagged with this instance's hash code so that onGetDetailResult ignores detail results
        // meant for other fragments.
        getActivityThemeDetailJob.setTag(String.valueOf(hashCode()));

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getActivityThemeDetailJob);

        // The like list and the comments load in parallel with the detail request, and none waits
        // for another.
        likeListController.getLikeList();
        getCommentList();
    }

    /**
     * Always asks for the first 20 comments only (page 0). The result replaces the adapter's whole
     * list in onGetTravelsCommentListResult, so a reload after a new comment shows the latest
     * first page again.
     */
    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        request.setPageCount(20);
        request.setPageIndex(0);
        request.setTravelsId(zixunId);

        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        job.setTag(String.valueOf(hashCode()));

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    private void initWebView() {

        // 旧版本先不加载图片，页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The loading indicator goes away once progress passes 50. For example, a progress of 60
        // clears it, while 50 does not.
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 加载进度过半时结束加载状态
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress > 50 && isLoading()) {
                    setLoading(false);
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        //设置js可用
        webSettings.setJavaScriptEnabled(true);

        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        //放大缩小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        String ua = webSettings.getUserAgentString();
        // Adds a fixed token to the default user-agent string, so the page can tell it is running
        // inside the app.
        webSettings.setUserAgentString(ua + " juhuoplay");
        // 小视图模式，文字大小适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.requestFocus();
        // Remote debugging of the page is turned on only when the debug flag is set and the device
        // runs KitKat or later.
        if (Config._DEBUG_MODE &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        BridgeHandlerInstaller.install(getActivity(),mWebView);

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            // On KitKat and later images were already turned on, so the check is false and nothing
            // changes. On older devices this is where images first start loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            // If the bridge client does not take the URL, it loads in this same WebView. Returning
            // true in both cases means navigation never leaves the app. That navigation changes
            // the URL isTrustedPage checks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!super.shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Replies with a JSON object holding token, mobile and IMEI. When the current page fails
        // isTrustedPage, it returns without calling the callback, so the page gets no reply at
        // all.
        mWebView.registerHandler("h5GetToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!isTrustedPage()) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    Log.e("mobile", UserInfo.getMobile() != null ? UserInfo.getMobile() : "");
                    Log.e("imei", getOSIMEI());
                    jsonObject.put("token", UserInfo.getToken());
                    jsonObject.put("mobile", UserInfo.getMobile());
                    jsonObject.put("imei", getOSIMEI());

                } catch (JSONException e) {
                    // A JSON error is only printed. The callback still runs with whatever fields
                    // were put before the failure.
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });
        mWebView.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    Log.e("mobile", UserInfo.getMobile() != null ? UserInfo.getMobile() : "");
                    Log.e("imei", getOSIMEI());
                    jsonObject.put("token", UserInfo.getToken());
                    jsonObject.put("mobile", UserInfo.getMobile());
                    jsonObject.put("imei", getOSIMEI());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack("aaaaaaaaaaaaaaaaaaaaa");
            }

        });
        // Expects a JSON string with a "token" field. A non-empty token from a page that passes
        // isTrustedPage starts a user-info fetch.
        mWebView.registerHandler("h5GiveToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (isTrustedPage() && jsonObject.has("token") && !jsonObject.getString("token").equals("")) {
                        getUserInfoByToken(jsonObject.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached every time, so the page always gets "success": after a parse error, a
                // missing or empty token, or a failed host check.
                function.onCallBack("success");
            }
        });

    }

    private boolean isTrustedPage() {
        String pageUrl = mWebView.getUrl();
        if (pageUrl == null || mUrl == null) {
            return false;
        }
        Uri start = Uri.parse(mUrl);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(start.getHost(), page.getHost())
                && (start.getHost() != null || TextUtils.equals(start.getScheme(), page.getScheme()));
    }

    /**
     * The job carries no tag. Its result is picked up by onGetUserInfoResult, which does not
     * filter by tag.
     */
    private void getUserInfoByToken(String token) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setToken(token);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetUserInfoByTokenJob(request));
    }


    /**
     * Handles every UserInfoEvent posted on the bus, not only those started by this fragment.
     * Success requires state 0 and status "0"; anything else shows the response message if there
     * is one, or else the event message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserInfoResult(UserInfoEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            UserInfoDao userInfoDao = event.getResponse();
            // The two conditions together pass for any type except 1. Type 1 shows the login-error
            // toast instead.
            if (userInfoDao.getType() == 0 || userInfoDao.getType() != 1) {
                saveInfo(userInfoDao);
                final String chatUserId = userInfoDao.getUserid();
                final String chatPwd = userInfoDao.getPassword();
                // Created on the main thread, because this subscriber runs there, so the delayed
                // listener registration below also runs on the main thread.
                final Handler handler = new Handler();

                EMChatManager.getInstance().login(chatUserId,
                        chatPwd, new EMCallBack() {
                            boolean tryLowerCases;

                            @Override
                            public void onSuccess() {
                                ChatHelper.getInstance().setCurrentUserName(chatUserId);
                                EMChat.getInstance().setAutoLogin(true);
                                // The global chat listener is registered one second after a
                                // successful login, not right away.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatHelper.getInstance().registerGlobalEventListener();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // 登录失败时用小写密码重试一次
                                if (!tryLowerCases) {
                                    // The flag is checked before this retry, so only the first
                                    // failure retries. A second failure is ignored silently.
                                    EMChatManager.getInstance().login(chatUserId, chatPwd.toLowerCase(), this);
                                    tryLowerCases = true;
                                }
                            }
                        });
            } else {
                ToastUtil.showToast("登陆错误");
            }

        } else {
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }
    }

    /**
     * Writes the profile to preferences and then calls UserInfo.refresh(). Fields read through
     * UserInfo after this call reflect the new values only if refresh reloads them from these
     * keys.
     */
    private void saveInfo(UserInfoDao dao) {
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, dao.getToken());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, dao.getNickname());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, dao.getUserid());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FAME_ID, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, dao.getMobile());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, dao.getHeadpicurl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_BACKGROUND_URL, dao.getMybiobgpicurl());
        // An empty or null count string is stored as 0. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, TextUtils.isEmpty(dao.getMyfriendnum()) ? 0 : Integer.parseInt(dao.getMyfriendnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM, TextUtils.isEmpty(dao.getMyfansnum()) ? 0 : Integer.parseInt(dao.getMyfansnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_COUPON_NUM, 0);
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD, dao.getPassword());
        UserInfo.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetDetailResult(GetActivityThemeDetailResultEvent event) {
        // Only results whose tag matches this instance's hash code are handled. Failed results are
        // dropped here without a message.
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {

                zixunBean = event.getResponse();
                // The counts are strings and are shown as received. Only the like count is parsed,
                // further down.
                commentNum.setText(zixunBean.getQacount());

                favorNum.setText(zixunBean.getLikecount());
                shareNum.setText(zixunBean.getSharecount());

                favorImg.setBackgroundResource(zixunBean.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
                favorNum.setTextColor(zixunBean.isLike() ? getResources().getColor(R.color.holo_orange_light) : getResources().getColor(R.color.btn_gray_normal));

                ((TravelZixunActivity) getActivity()).setIsFavored(zixunBean.isCollect());
                mFavorBtn.setImageResource(zixunBean.isCollect() ? R.drawable.ic_favor : R.drawable.ic_un_favor);

                // Seeds the like controller with the server's count and like state, so its later
                // add or cancel requests start from the same values the bar shows.
                addLikeController.setFavorCount(Integer.valueOf(zixunBean.getLikecount()));
                addLikeController.setIsLike(zixunBean.isLike() ? "1" : "0");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(GetTravelsCommentListResultEvevnt event) {
        // Matches the same hash-code tag as the request sent by getCommentList. Unlike detail
        // failures, comment failures set the default error message and show a toast.
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                TravelsCommentDao dao = event.getResponse();
                List<TravelsCommentBean> commentList = dao.getTravelsQAList();
                qaListAdapter.setData(commentList);
                qaListAdapter.notifyDataSetChanged();
            } else {
                setDefaultErrorMessage();
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    /**
     * This event has no hash-code filter, so every open instance of this fragment bumps its count
     * and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEventEvevnt(NewTravelsCommentEvent event) {
        // A comment (tag 0) or a reply that carries a parent id (tag 1) raises the count.
        if ((Integer) event.getTag() == 0
                || (Integer) event.getTag() == 1 && !TextUtils.isEmpty(event.getParentId())) {
            // When the detail has not arrived yet, the count is left alone, but the comment list
            // is still reloaded.
            if (zixunBean != null) {
                // The count is parsed from its string form and written back as a string. For
                // example, "7" becomes "8" in both the bean and the label.
                int num = Integer.parseInt(zixunBean.getQacount());
                num++;

                String sNum = String.valueOf(num);
                zixunBean.setQacount(sNum);
                commentNum.setText(sNum);
            }

            getCommentList();
        }


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsLikeResultEvevnt(AddTravelsLikeResultEvevnt event) {
        // Matches only the tag built from the like controller's hash code plus the article id, so
        // results for other articles or controllers are ignored.
        if ((addLikeController.hashCode() + zixunId).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                // The new state comes from flipping the bean's current state, not from the
                // response. For example, with isLike false and count "5", a result sets islike "1"
                // and count "6". A further result goes back to "0" and "5".
                if (!zixunBean.isLike()) {
                    zixunBean.setIslike("1");
                    favorImg.setBackgroundResource(R.drawable.iv_favored);

                    int num = Integer.valueOf(zixunBean.getLikecount());
                    num++;

                    String sNum = String.valueOf(num);
                    zixunBean.setLikecount(sNum);
                    favorNum.setText(sNum);
                    favorNum.setTextColor(getResources().getColor(R.color.holo_orange_light));
                } else {
                    zixunBean.setIslike("0");
                    favorImg.setBackgroundResource(R.drawable.iv_favor);

                    int num = Integer.valueOf(zixunBean.getLikecount());
                    num--;

                    String sNum = String.valueOf(num);
                    zixunBean.setLikecount(sNum);
                    favorNum.setText(sNum);
                    favorNum.setTextColor(getResources().getColor(R.color.btn_gray_normal));
                }

                // After either change the like list is fetched again, so the avatars match the new
                // count.
                likeListController.getLikeList();
            } else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }


        }
    }

    /**
     * Uses the application context's TelephonyManager. If getDeviceId throws, for example without
     * phone-state permission, the method returns the empty string, and otherwise it returns
     * whatever getDeviceId returned.
     */
    public String getOSIMEI() {
        TelephonyManager phoneClientService = (TelephonyManager) TravelboxApplication.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String strPhoneIMEI = "";
        try {
            strPhoneIMEI = phoneClientService.getDeviceId();

        } catch (Exception e) {
        }
        return strPhoneIMEI;
    }

    @Override
    public void onClick(View view) {
        // Each branch matches the clicked view by reference against the fields set in
        // createContentView and onActivityCreated. The favor and share branches do nothing until
        // the detail has loaded.
        if (view == addCommentBtn) {

            addQaController.show();

        } else if (view == favorContainer && zixunBean != null) {
            // Which call is made depends on the bean's current like state. The bean itself is
            // updated only when the like result event arrives.
            if (zixunBean.isLike()) {
                addLikeController.cancelLike();
            } else {
                addLikeController.addLike();
            }

            AnalyticalProxy.onEvent(getContext(), "57");
        } else if (view == commentContainer) {
            Intent intent = new Intent(getContext(), TravelsQAActivity.class);
            intent.putExtra("travelsid", zixunId);
            startActivity(intent);
        } else if (view == shareContainer && zixunBean != null) {
            String imgUrl = zixunBean.getThemePicUrl();

            // Looks up share_num inside the clicked share container, which is the same view as the
            // shareNum field, so the share controller can update the number shown.
            addShareController.setShareNumView((TextView) view.findViewById(R.id.share_num));

            addShareController.openShareView(zixunId,
                    zixunBean.getShareUrl(),
                    imgUrl,
                    zixunBean.getName(),
                    zixunBean.getName() + zixunBean.getDesc());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, matching the register call in
        // onCreate. Job results that arrive later reach no handler here.
        EventBus.getDefault().unregister(this);
    }
}
