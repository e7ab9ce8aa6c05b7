package com.acme.travelbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.event.ReceiveNewPushMessageEvent;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Top tab screen with three search-backed list pages under one shared search box. It also shows a
 * new-message dot fed by chat and push events.
 */
public class FameAndClubFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, EMEventListener {

    /**
     * Builds all three pages on the first getItem call and returns the same instance per position
     * after that. Position 0 is the fame list, 1 the car list and 2 the club list. Every page gets
     * the shared search box.
     */
    static class TwoFragmentAdapter extends LazyFragmentPagerAdapter {

        private String[] mTitles;
        SparseArray<UnifySearchLoadingFragment> array = new SparseArray<UnifySearchLoadingFragment>();
        UnifySearchLoadingFragment fameFragment = null;
        UnifySearchLoadingFragment clubFragment = null;
        UnifySearchLoadingFragment carFragment = null;
        EditText searchEditor;

        public TwoFragmentAdapter(FragmentManager fm, EditText searchEditor) {
            super(fm);
            this.searchEditor = searchEditor;
            mTitles = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.fame_and_club_titles);
        }

        @Override
        public UnifySearchLoadingFragment getItem(int position) {
            if (fameFragment == null) {
                fameFragment = new FameListFragment();
                ((FameListFragment) fameFragment).setSearchText(searchEditor);
                array.put(0, fameFragment);
            }
            if (carFragment == null) {
                carFragment = new CarListFragment();
                ((CarListFragment) carFragment).setSearchText(searchEditor);
                array.put(1, carFragment);
            }
            if (clubFragment == null) {
                clubFragment = new ClubListFragment();
                ((ClubListFragment) clubFragment).setSearchText(searchEditor);
                array.put(2, clubFragment);
            }
            return array.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title array. Positions above 2 have no fragment and would
            // get null from getItem, so the array must not hold more than three entries.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }


    }

    private TwoFragmentAdapter mAdapter;
    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerStrip;
    private EditText mSearchEditor;
    private int position = 0;
    private String searchText;
    private boolean hasSearched = false;
    private TextView startSearch;
    private View mBackBtn;
    private ImageView messageInformBtn;
    private ImageView topicSearchBtn;
    private RelativeLayout nativeArea;
    private RelativeLayout searchArea;
    private ImageView cancel;
    private ImageView dot;
    boolean isLogin = false;

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_fame_and_club, container, false);
        // 根据登录状态设置个人信息入口图标
        isLogin = !TextUtils.isEmpty(UserInfo.getToken());
        if (!isLogin) {
            ImageView status = (ImageView) rootView.findViewById(R.id.user_status);
            status.setImageResource(R.drawable.weidenglu);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSearchEditor = (EditText) getView().findViewById(R.id.title_search_text);

        mPager = (ViewPager) getView().findViewById(R.id.viewpager);
        mPagerStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 15sp is converted to pixels with the display's font scale and the result is truncated,
        // e.g. 15 × 1.5 = 22.5 gives 22.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        mPagerStrip.setTextSize(size);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mAdapter = new TwoFragmentAdapter(getChildFragmentManager(), mSearchEditor);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mPagerStrip.setViewPager(mPager);
        initSearchArea();
        //点击个人信息：已登录进入消息中心，未登录弹出登录界面
        getView().findViewById(R.id.user_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    //不是游客
                    //进入消息中心
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MessageActivity.class);
                    getContext().startActivity(intent);
                } else {
                    LoginActivity.toLogin(getContext());
                }
            }
        });
    }


    private void initSearchArea() {
        mSearchEditor.setHint(getResources().getString(R.string.fame_search_title_hint));
        startSearch = (TextView) getView().findViewById(R.id.start_search);
        cancel = (ImageView) getView().findViewById(R.id.cancel);
        mBackBtn = getView().findViewById(R.id.back_img);
        dot = (ImageView) getView().findViewById(R.id.ic_message_tip);
        nativeArea = (RelativeLayout) getView().findViewById(R.id.native_area);
        searchArea = (RelativeLayout) getView().findViewById(R.id.search_area);
        messageInformBtn = (ImageView) getView().findViewById(R.id.user_status);
        topicSearchBtn = (ImageView) getView().findViewById(R.id.topic_search_btn);


        // Start in the non-search state: title area shown; search area, back and start buttons
        // hidden.
        cancel.setVisibility(View.GONE);
        setButtonVisible(false);
        mBackBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        startSearch.setOnClickListener(this);
        messageInformBtn.setOnClickListener(this);
        topicSearchBtn.setOnClickListener(this);
        mSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit notifies the current page. The clear and start buttons show only
                // while the box has text.
                if (mSearchEditor.getText() != null) {
                    mAdapter.getItem(position).onEditorTextChanged();
                    cancel.setVisibility(StrUtil.isEmpty(mSearchEditor.getText().toString()) ? View.GONE : View.VISIBLE);
                    startSearch.setVisibility(StrUtil.isEmpty(mSearchEditor.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key is handled only when a focused view with a window token
                    // exists. Otherwise returning false lets the default action run.
                    View view = getActivity().getCurrentFocus();
                    if (view != null && view.getWindowToken() != null) {
                        ViewUtil.HideSoftInput(view.getWindowToken());
                        String keyword = mSearchEditor.getText().toString();
                        setButtonVisible(true);
                        hasSearched = true;
                        mAdapter.getItem(position).onOnEditorActionClick(keyword);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * true shows the search bar with its back and start buttons, false shows the normal title
     * area. INVISIBLE rather than GONE keeps each view's space in the layout.
     */
    private void setButtonVisible(boolean isSearchPage) {
        startSearch.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
        mBackBtn.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
        nativeArea.setVisibility(isSearchPage ? View.INVISIBLE : View.VISIBLE);
        searchArea.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideInput(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    public void showInput(View view) {
        //显示输入法
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first so the forced show targets the search box.
        view.requestFocus();
        mInputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    @Override
    public void onClick(View v) {
        String keyword;
        switch (v.getId()) {
            case R.id.start_search:
                keyword = mSearchEditor.getText().toString();
                mAdapter.getItem(position).startSearchClick(keyword);
                hasSearched = true;
                setButtonVisible(true);
                break;
            case R.id.back_img:
                // After a search every page may hold results, because switching tabs re-runs the
                // keyword, so all three pages are told to go back. Without a search, only the box
                // and the bar are reset.
                if (hasSearched) {
                    mSearchEditor.setText("");
                    hideInput(mSearchEditor);
                    mSearchEditor.clearFocus();
                    setButtonVisible(false);
                    hasSearched = false;
                    mAdapter.getItem(0).backClick();
                    mAdapter.getItem(1).backClick();
                    mAdapter.getItem(2).backClick();
                } else {
                    mSearchEditor.setText("");
                    hideInput(mSearchEditor);
                    mSearchEditor.clearFocus();
                    setButtonVisible(false);
                }
                break;
            case R.id.cancel:
                mSearchEditor.setText("");
                break;
            case R.id.user_status:
                // 消息
                AnalyticalProxy.onEvent(getContext(), "darenwodexiaoxi");
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.topic_search_btn:
                // 单击搜索按钮切换到搜索区域
                showInput(mSearchEditor);
                // Opens the search bar without setButtonVisible(true). The start button is left to
                // the text watcher, which shows it once text is typed.
                nativeArea.setVisibility(View.INVISIBLE);
                searchArea.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before searching so that later edits and search actions go to this page.
        this.position = position;
        String keyword = mSearchEditor.getText().toString();
        // A non-empty keyword is re-run on the newly selected page so every tab matches the box.
        // An empty box leaves the page as it is.
        if (!TextUtils.isEmpty(keyword)) {
            setButtonVisible(true);
            mAdapter.getItem(position).startSearchClick(keyword);
            hasSearched = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void refresh() {
        // dot is null until initSearchArea has run, and events can arrive earlier. The dot shows
        // when the stored notification flag is set or the chat manager reports unread messages.
        if (dot != null) {
            dot.setVisibility(PreferenceUtil.getInstance().getBooleanPreference(PreferenceUtil.KEY_NEW_MESSAGE, false)
                    || EMChatManager.getInstance().getUnreadMsgsCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        // Only new chat messages affect the dot.
        if (emNotifierEvent.getEvent() == EMNotifierEvent.Event.EventNewMessage) {//接收到新的消息
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewPushMessage(ReceiveNewPushMessageEvent event) {
        refresh();
    }

    private boolean registed;

    @Override
    public void onResume() {
        super.onResume();
        // The flag prevents registering twice. The listener is active only between onResume and
        // onPause.
        if (!registed) {
            EMChatManager.getInstance().registerEventListener(this,
                    new EMNotifierEvent.Event[]{
                            EMNotifierEvent.Event.EventNewMessage
                    });
            registed = true;
        }
        // Catches messages that arrived while the fragment was paused.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (registed) {
            EMChatManager.getInstance().unregisterEventListener(this);
            registed = false;
        }
    }

    @Override
    protected void switchShowState() {
        super.switchShowState();
        // Redraw the dot whenever the shown state changes.
        refresh();
    }
}
