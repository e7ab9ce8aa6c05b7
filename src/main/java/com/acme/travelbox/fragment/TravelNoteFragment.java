/*
 * Shows a tabbed pager of three travel note lists under a header that switches between a normal
 * bar and a search bar. The type argument picks the title and is passed to every page. Text typed
 * into the shared search editor is forwarded to the page at the current position. Running a
 * search, pressing the start button or changing page all search that page with the current
 * keyword. Leaving search mode notifies every page when a search has run. The header also holds a
 * message/login icon and a menu button that opens a creation dialog with a rotation animation.
 */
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.acme.travelbox.widget.TopicCreatorDialog;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.easemob.chat.EMChatManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 游记分页控制
 */
public class TravelNoteFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Overwritten in onCreate from the "type" argument, then used to choose the title and copied
     * into each page's arguments.
     */
    int type = 1;
    private ViewPager mViewPager;
    MyPagerAdapter myPagerAdapter;
    private ImageView mBackButton;

    private RelativeLayout nativeArea;
    private RelativeLayout searchArea;
    private ImageView dot;
    private ImageView searchBtn;
    private ImageView userStatus;
    private View mSearchBackBtn;
    private EditText mSearchEditor;
    private ImageView cancel;
    private TextView startSearch;
    private TextView titleText;
    /**
     * Index of the selected page, updated only in onPageSelected; it starts at 0 to match the
     * pager's first page. Text changes and search actions are sent to the page at this index.
     */
    private int position = 0;
    /**
     * Set whenever a search is run by the keyboard action, the start button or a page change.
     * Back-from-search uses it to decide whether all three pages get backClick.
     */
    private boolean hasSearched = false;

    /**
     * Assigned only in onCreate, so the icon and the user_status click behaviour reflect the login
     * state at creation time.
     */
    boolean isLogin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, and 0 matches none of the title branches in
        // onActivityCreated.
        type = getArguments().getInt("type");
        // TextUtils.isEmpty treats both null and "" as empty, so either kind of token counts as
        // logged out.
        isLogin = !TextUtils.isEmpty(UserInfo.getToken());
    }

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_travelnote, container, false);
        rootView.findViewById(R.id.iv_open_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenMenu();
            }
        });
        // Only the logged-out case changes the icon; logged-in users keep the layout's default
        // image.
        if (!isLogin) {
            ((ImageView)rootView.findViewById(R.id.user_status)).setImageResource(R.drawable.weidenglu);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        // Title per type: 1 is picture notes, 2 is short video, 3 is guides, 4 is news; any other
        // value leaves the layout's title text unchanged.
        if (type == 1) {
            titleText.setText("图片游记");
        } else if (type == 2) {
            titleText.setText("短视频");
        } else if (type == 3) {
            titleText.setText("游记攻略");
        } else if (type == 4) {
            titleText.setText("资讯");
        }
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getView()
                .findViewById(R.id.pagerStrip);
        // Converts 5 dp to pixels for the current screen density, e.g. 15 px at density 3.0, and
        // truncates the result to an int.
        int notesPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        pagerSlidingTabStrip.setTabPaddingLeftRight(notesPadding);
        pagerSlidingTabStrip.setFillParent(true);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_696969));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(
                R.color.color_ffa940));
        pagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        pagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen._3));

        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // Uses the child fragment manager so the page fragments are nested inside this fragment
        // rather than the activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), type);
        mViewPager.setAdapter(myPagerAdapter);
        // The support ViewPager clamps a limit below 1 up to 1, so neighbouring pages are still
        // kept.
        mViewPager.setOffscreenPageLimit(0);
        // Every page change triggers onPageSelected, which runs a search on the newly selected
        // page.
        mViewPager.addOnPageChangeListener(this);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        mBackButton = (ImageView) getView().findViewById(R.id.back_img_main);
        mBackButton.setOnClickListener(this);
        // Runs here because it looks views up through getView(), which is only available once the
        // view has been created.
        initSearchArea();
    }

    private void initSearchArea() {
        nativeArea = (RelativeLayout) getView().findViewById(R.id.native_area);
        dot = (ImageView) getView().findViewById(R.id.ic_message_tip);
        // The dot shows if the stored new-message flag is set or the chat manager reports unread
        // messages. It is evaluated once, when the search area is set up.
        dot.setVisibility(PreferenceUtil.getInstance().getBooleanPreference(PreferenceUtil.KEY_NEW_MESSAGE, false)
                || EMChatManager.getInstance().getUnreadMsgsCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        searchBtn = (ImageView) getView().findViewById(R.id.topic_search_btn);
        userStatus = (ImageView) getView().findViewById(R.id.user_status);
        searchArea = (RelativeLayout) getView().findViewById(R.id.search_area);
        mSearchBackBtn = getView().findViewById(R.id.back_img);
        mSearchEditor = (EditText) getView().findViewById(R.id.title_search_text);
        mSearchEditor.setHint(getResources().getString(R.string.fame_search_title_hint));
        cancel = (ImageView) getView().findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        startSearch = (TextView) getView().findViewById(R.id.start_search);
        // Starts in normal mode: native area shown, search area, start button and search back
        // button hidden.
        setButtonVisible(false);

        mSearchBackBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        startSearch.setOnClickListener(this);
        userStatus.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        mSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSearchEditor.getText() != null) {
                    // getItem creates all three pages on its first call, so this works even before
                    // the pager has instantiated the current page.
                    myPagerAdapter.getItem(position).onEditorTextChanged();
                    // Empty text hides the cancel icon with GONE and the start button with
                    // INVISIBLE; any text shows both.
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
                // Only the IME search action is handled. Returning true consumes it; returning
                // false lets the editor apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    View view = getActivity().getCurrentFocus();
                    // With no focused view or window token, nothing is hidden or searched and the
                    // action is not consumed.
                    if (view != null && view.getWindowToken() != null) {
                        ViewUtil.HideSoftInput(view.getWindowToken());
                        String keyword = mSearchEditor.getText().toString();
                        setButtonVisible(true);
                        hasSearched = true;
                        myPagerAdapter.getItem(position).onOnEditorActionClick(keyword);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Toggles between the two header modes. INVISIBLE rather than GONE keeps each view's layout
     * space, so the header does not reflow.
     */
    private void setButtonVisible(boolean isSearchPage) {
        nativeArea.setVisibility(isSearchPage ? View.INVISIBLE : View.VISIBLE);
        searchArea.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
        startSearch.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
        mSearchBackBtn.setVisibility(isSearchPage ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before searching so later text changes target the new page. The
        // search uses the current editor text even when it is empty, and it switches the header to
        // search mode.
        this.position = position;
        String keyword = mSearchEditor.getText().toString();
        setButtonVisible(true);
        myPagerAdapter.getItem(position).startSearchClick(keyword);
        hasSearched = true;
    }

    /**
     * Holds three lazily built TravelNoteListFragment pages for indexes 0, 1 and 2, with status 1,
     * 3 and 4. All three share this fragment's search editor and receive the same type.
     */
    class MyPagerAdapter extends LazyFragmentPagerAdapter {
        private final String[] mFragmentTitles;

        {
            // The tab titles come from a resource array, and getCount returns its length.
            mFragmentTitles = TravelboxApplication.getAppContext().getResources()
                    .getStringArray(R.array.travel_tab_array);
        }

        /**
         * Maps page index to page; the three fields below cache the instances so each page is
         * built once per adapter.
         */
        SparseArray<UnifySearchLoadingFragment> fragmentArray = new SparseArray<>();
        UnifySearchLoadingFragment fragment = null;
        UnifySearchLoadingFragment fragment3 = null;
        UnifySearchLoadingFragment fragment4 = null;
        /**
         * Shadows the outer type field but holds the same value, passed in through the
         * constructor.
         */
        int type = 1;

        public MyPagerAdapter(FragmentManager fm, int type) {
            super(fm);
            this.type = type;
        }

        @Override
        public UnifySearchLoadingFragment getItem(int position) {
            // Every call first makes sure all three pages exist, then returns the one at the
            // index. For example, getItem(1) returns the status-3 page, and an index outside 0 to
            // 2 yields null from SparseArray.get.
            if (fragment == null) {
                fragment = new TravelNoteListFragment();
                ((TravelNoteListFragment) fragment).setSearchText(mSearchEditor);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mBundle.putInt("status", 1);
                fragment.setArguments(mBundle);
                fragmentArray.put(0, fragment);
            }
            if (fragment3 == null) {
                fragment3 = new TravelNoteListFragment();
                ((TravelNoteListFragment) fragment3).setSearchText(mSearchEditor);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mBundle.putInt("status", 3);
                fragment3.setArguments(mBundle);
                fragmentArray.put(1, fragment3);
            }
            if (fragment4 == null) {
                fragment4 = new TravelNoteListFragment();
                ((TravelNoteListFragment) fragment4).setSearchText(mSearchEditor);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", type);
                mBundle.putInt("status", 4);
                fragment4.setArguments(mBundle);
                fragmentArray.put(2, fragment4);
            }
            return fragmentArray.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void hideInput(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void showInput(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the forced showSoftInput targets the editor.
        view.requestFocus();
        mInputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        // The main back button finishes the hosting activity; the id switch below still runs for
        // the same click.
        if(v == mBackButton) {
            getActivity().finish();
        }
        switch (v.getId()) {
            // Every exit clears the text, which through the text watcher also notifies the current
            // page. It then hides the keyboard and restores normal mode. Only after a search are
            // all three pages told backClick, and hasSearched is reset.
            case R.id.back_img:// 退出搜索
                if (hasSearched) {
                    mSearchEditor.setText("");
                    hideInput(mSearchEditor);
                    mSearchEditor.clearFocus();
                    setButtonVisible(false);
                    hasSearched = false;
                    myPagerAdapter.getItem(0).backClick();
                    myPagerAdapter.getItem(1).backClick();
                    myPagerAdapter.getItem(2).backClick();
                } else {
                    mSearchEditor.setText("");
                    hideInput(mSearchEditor);
                    mSearchEditor.clearFocus();
                    setButtonVisible(false);
                }
                break;

            case R.id.cancel:
                // Clearing the text makes the text watcher hide the cancel icon and the start
                // button.
                mSearchEditor.setText("");
                break;
            case R.id.start_search:
                // Only the current page is searched; the other pages pick up the keyword when they
                // are selected.
                String keyword = mSearchEditor.getText().toString();
                myPagerAdapter.getItem(position).startSearchClick(keyword);
                hasSearched = true;
                setButtonVisible(true);
                break;
            case R.id.user_status:
                // Logged-out users go to login; logged-in users open the message screen.
                if (!isLogin) {
                    LoginActivity.toLogin(getContext());
                } else {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
                break;
            case R.id.topic_search_btn:
                // Enters search mode without showing the start button, which the text watcher
                // reveals once text is typed.
                showInput(mSearchEditor);
                nativeArea.setVisibility(View.INVISIBLE);
                searchArea.setVisibility(View.VISIBLE);
                mSearchBackBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the application's loginCheck passes. Each call builds a new dialog,
     * shows it and rotates the menu icon from 0° to 45° over 350 ms. When the dialog is dismissed,
     * the icon rotates back from 45° to 0°.
     */
    private void onOpenMenu() {
        if(TravelboxApplication.getAppInstance().loginCheck()) {
            TopicCreatorDialog mDialog = null;
            if(mDialog == null) {
                mDialog = new TopicCreatorDialog(getActivity());
                mDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        YoYo.with(new BaseViewAnimator() {
                            @Override
                            protected void prepare(View target) {
                                getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation", 45F, 0F));
                            }
                        }).duration(350L).withListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        }).playOn(getView().findViewById(R.id.iv_open_menu));
                    }
                });
            }
            mDialog.show();
            YoYo.with(new BaseViewAnimator() {
                @Override
                protected void prepare(View target) {
                    getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation", 0F, 45F));
                }
            }).duration(350L).withListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            }).playOn(getView().findViewById(R.id.iv_open_menu));
        }
    }
}
