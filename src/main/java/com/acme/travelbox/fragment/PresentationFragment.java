/*
 * Shows one user's profile page: header details, a paged list of that user's moments, and, for
 * other users, follow and chat actions. onCreate reads the user id and registers on the EventBus.
 * onActivityCreated binds the views, builds the adapter, and queues a moment-list job and a
 * details job on the application job manager. The results come back as main-thread EventBus events
 * that fill the header, add pages to the adapter or flip the follow state. pageIndex is shared by
 * the request builder and the list result handler, and tapping a photo grid opens either the
 * travel detail or a storage-permission-gated photo preview.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.imageloader.BGARVOnScrollListener;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.model.TravelsShareBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ImageScaleActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.PersonalIntroductionActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.MomentBean;
import com.acme.travelbox.bean.MomentListDao;
import com.acme.travelbox.bean.request.GetMomentListRequest;
import com.acme.travelbox.bean.request.GetPresentationDetailRequest;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.chat.util.ChatLoginManager;
import com.acme.travelbox.controller.MomentAdapter;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.event.GetMomentListResultEvevnt;
import com.acme.travelbox.event.GetPresentationDetailsResultEvent;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.event.TravelsDeleteSuccEvent;
import com.acme.travelbox.job.GetMomentListJob;
import com.acme.travelbox.job.GetPresentationDetailJob;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.RePermissionDialog;
import com.acme.travelbox.widget.RecycleViewDivider;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatUser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人展示
 */
public class PresentationFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2, BGANinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {
    SimpleDraweeView user_icon;
    private String userId;
    /**
     * Follow state of the shown user as the server reports it, "1" for followed and "0" for not;
     * it is read from the details response and flipped locally after each successful follow
     * request.
     */
    private String isConcern;
    SimpleDraweeView background_pic;
    TextView gender;
    TextView location;
    ImageView back_img;
    TextView user_nickname;
    TextView introduction;
    TextView follow;
    TextView chat;
    /**
     * Avatar URL from the details response, passed to the chat screen; it stays null until details
     * arrive.
     */
    String mHeadPicUrl;
    RelativeLayout titleBarLayout;
    /**
     * Built in initListener and attached in setListener, so initListener has to run first or a
     * null listener would be attached.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    AppBarLayout appBarLayout;

    /**
     * Photo grid tapped most recently; photoPreviewWrapper reads its items and returns early while
     * it is still null.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Created in setListener, which onActivityCreated calls before setAdapter.
     */
    MomentAdapter mMomentAdapter;

    PullToRefreshRecyclerView momentList;

    RecyclerView recyclerView;
    /**
     * Zero-based page that getMomentList will request next; the list result handler advances it
     * after each successful response, and a pull-down sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Page size; a first page shorter than this disables further loading.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * One dialog field serves both the chat re-login and the follow request; a follow click
     * replaces it with a newly shown dialog.
     */
    private Dialog mProgressDialog;
    /**
     * Square decode size of the avatar in pixels, set when details arrive.
     */
    int w, h;


    /**
     * Registers before any job is queued so no result event is missed; the "userid" argument has
     * to be present, because later code calls equals on userId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        userId = getArguments().getString("userid");
    }

    /**
     * The self layout is used when the shown user is the logged-in user; the other layout also
     * carries the follow and chat buttons that onActivityCreated looks up.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (userId.equals(UserInfo.getUId())) {
            View view = inflater.inflate(R.layout.fragment_user_homepage_self, container, false);
            return view;
        } else {
            View view = inflater.inflate(R.layout.fragment_user_homepage, container, false);
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        background_pic = (SimpleDraweeView) getView().findViewById(R.id.background_pic);
        gender = (TextView) getView().findViewById(R.id.gender);
        location = (TextView) getView().findViewById(R.id.location);
        user_icon = (SimpleDraweeView) getView().findViewById(R.id.user_icon);
        back_img = (ImageView) getView().findViewById(R.id.back_img);
        user_nickname = (TextView) getView().findViewById(R.id.user_nickname);
        introduction = (TextView) getView().findViewById(R.id.introduction);
        titleBarLayout = (RelativeLayout) getView().findViewById(R.id.user_homepage_title_bar_container);
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.appBar);

        momentList = (PullToRefreshRecyclerView) getView().findViewById(R.id.moment_list);
        // With only pull-from-end enabled, a pull at the bottom calls onPullUpToRefresh to load
        // the next page.
        momentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        momentList.setOnRefreshListener(this);
        recyclerView = momentList.getRefreshableView();
        // Order matters: initListener builds the offset listener, then setListener creates the
        // adapter and attaches that listener, and both must finish before the adapter is set on
        // the RecyclerView below.
        initListener();
        setListener();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mMomentAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL,R.drawable.divider_margin_13dp));
        // First list request, for page 0.
        getMomentList();
        // follow and chat exist only in the other-user layout, so they are bound only here; on
        // one's own page follow stays null, which onSetCollectResultEvent checks for.
        if (!userId.equals(UserInfo.getUId())) {
            follow = (TextView) getView().findViewById(R.id.follow);
            chat = (TextView) getView().findViewById(R.id.chat);
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticalProxy.onEvent(getContext(), "one2oneChat");
                    if (TravelboxApplication.getAppInstance().loginCheck()) {
                        // An existing chat session opens the chat at once; otherwise the chat
                        // login is retried with the stored password, and with no stored password
                        // the user is sent to the login screen.
                        if (ChatHelper.getInstance().isLoggedIn()) {
                            jumpToChatActivity();
                        } else {
                            String pwd = UserInfo.getPwd();
                            if (StrUtil.isEmpty(pwd)) {
                                ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                showProgressDialog();
                                ChatLoginManager.login(UserInfo.getUId(), pwd, new ChatLoginManager.LoginResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        hideProgressDialog();
                                        jumpToChatActivity();
                                    }

                                    @Override
                                    public void onFail() {
                                        // The failure path moves to the UI thread before
                                        // dismissing the dialog and starting the login screen.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }


                        }
                    }
                }
            });
        }
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Header details are requested after the list request; the two results arrive separately
        // as events.
        getPresentationDetails(userId);
    }

    /**
     * Fades the title bar from transparent to white as the app bar collapses.
     * mCriticalVerticalOffset is minus 60dp in pixels; the offset is 0 when fully expanded and
     * grows more negative while collapsing. Inside the band the alpha is abs(offset) /
     * abs(critical); at density 2 the critical offset is -120, so an offset of -60 gives 0.5 and a
     * background alpha of 127. Past 0.75 the back icon turns dark, otherwise it stays white.
     * Beyond the band the bar is fully white and the icon dark.
     */
    private void initListener() {
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            private final int mCriticalVerticalOffset = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
            private final int mBgColor = 0xffffffff;
            private final int mTitleTextColor = 0xff737373;
            private int mLastBgColor, mLastTextColor;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset > mCriticalVerticalOffset) {
                    // The bar's tag records whether the dark back icon is showing; a null tag
                    // before the first set counts as false.
                    Boolean isOverCritical = titleBarLayout.getTag() == null ? false : (Boolean) titleBarLayout.getTag();
                    float alphaPercent = Math.abs(verticalOffset) / (float) Math.abs(mCriticalVerticalOffset);
                    mLastBgColor = Color.argb((int) (255 * alphaPercent), 255, 255, 255);
                    mLastTextColor = alphaPercent < .45 ? 0xffffffff : Color.argb((int) (255 * alphaPercent), 115, 115, 115);
                    titleBarLayout.setBackgroundColor(mLastBgColor);
                    // The tag check switches to the dark icon only once per crossing, instead of
                    // on every offset callback above 0.75.
                    if (alphaPercent > .75) {
                        if (!isOverCritical) {
                            back_img.setImageResource(R.drawable.ic_back);
                            titleBarLayout.setTag(true);
                        }
                    } else {
                        back_img.setImageResource(R.drawable.ic_back_white);
                        titleBarLayout.setTag(false);
                    }
                } else {
                    // The last applied color is remembered, so in the collapsed region the white
                    // background is set only once.
                    if (mLastBgColor != mBgColor) {
                        titleBarLayout.setBackgroundColor(mLastBgColor = mBgColor);
                    }
                    if (mLastTextColor != mTitleTextColor) {
                    }
                    // Sets the dark icon unless the tag already says it is showing.
                    if (titleBarLayout.getTag() == null || !(Boolean) titleBarLayout.getTag()) {
                        back_img.setImageResource(R.drawable.ic_back);
                    }
                }
            }

        };
    }

    /**
     * Queues the details job in the background; its tag is matched in
     * onGetPresentationDetailRequest.
     */
    private void getPresentationDetails(String uid) {
        GetPresentationDetailRequest request = new GetPresentationDetailRequest();
        request.setUserId(userId);
        // The user id rides on the result, so each open page takes only its own user's details.
        GetPresentationDetailJob job = new GetPresentationDetailJob(request);
        job.setTag(userId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }


    /**
     * Requests page pageIndex of PAGE_COUNT items; pageIndex is not changed here but in
     * onGetMomentListResultEvevnt once the page arrives.
     */
    private void getMomentList() {
        GetMomentListRequest request = new GetMomentListRequest();
        request.setUserId(userId);
        request.setPageCount(PAGE_COUNT);
        request.setPageIndex(pageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMomentListJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetMomentListResultEvevnt(GetMomentListResultEvevnt result) {
        // Stops the refresh indicator before the state checks, so it ends on failure too.
        momentList.onRefreshComplete();
        // Success needs both a job state of 0 and a server status of "0"; anything else takes the
        // error branch.
        if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
            MomentListDao dao = result.getResponse();
            List<MomentBean> momentBeanList = dao.getMomentList();
            // No more data when the list is null, or when page 0 holds fewer than PAGE_COUNT
            // items; e.g. 7 items on page 0 disable pulling, while a short later page leaves
            // pulling on.
            boolean isNoMoreData = momentBeanList == null || (pageIndex == 0 && momentBeanList.size() < PAGE_COUNT);

            if (isNoMoreData) {
                momentList.setMode(PullToRefreshBase.Mode.DISABLED);

            }
            if (momentBeanList == null) {
                momentBeanList = new ArrayList<>();
            }
            // Page 0 clears the adapter, so a reload from the top replaces the rows instead of
            // appending duplicates.
            if (pageIndex == 0) {
                mMomentAdapter.clear();
            } else {
                // An empty later page, with rows already shown, only gives a "no more data" toast.
                if (mMomentAdapter.getItemCount() > 0 && momentBeanList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
            }
            // pageIndex advances even when the page came back empty.
            pageIndex++;
            if (momentBeanList.size() > 0) {
                mMomentAdapter.addAll(momentBeanList);
                mMomentAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                // The empty view shows only when nothing at all is listed.
                if (mMomentAdapter.getItemCount() == 0) {
                    setEmpty();
                }
            }
        } else {
            // The server message is used when a response exists, else the event's own message.
            ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
            // The retry view shows only when no rows are listed; its retry uses the current
            // pageIndex.
            if (mMomentAdapter.getItemCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMomentList();
                    }
                });
            }
        }
    }

    /**
     * Opens a single chat with the shown user; the nickname comes from whatever the nickname view
     * shows, and the avatar from mHeadPicUrl, which is null before details arrive.
     */
    private void jumpToChatActivity() {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, userId);
        ChatUser user = new ChatUser();
        user.setUserId(userId);
        user.setNickName(user_nickname.getText().toString());
        user.setAvtarUrl(mHeadPicUrl);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(EaseConstant.EXTRA_CHAT_USER_INFO_KEY, user);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPresentationDetailRequest(GetPresentationDetailsResultEvent event) {
        // EventBus delivers each event to every registered instance, so the tag check drops
        // details meant for another open profile page.
        if (userId.equals(event.getTag()) && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            final PresentationDetailsDao dao = event.getResponse();
            mHeadPicUrl = dao.getHeadPicUrl();
            // The avatar image and the click listeners for the avatar and the introduction are set
            // only when a head picture URL exists.
            if (!TextUtils.isEmpty(dao.getHeadPicUrl())) {
                if (userId.equals(UserInfo.getUId())) {
                    // The avatar is decoded at 68dp on one's own page and 63dp on others; at
                    // density 3 that is 204 or 189 pixels, used for both width and height.
                    w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, getResources()
                            .getDisplayMetrics());
                } else {
                    w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63, getResources()
                            .getDisplayMetrics());
                }
                h = w;
                ResizeOptions resizeOptions = new ResizeOptions(w, h);
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri
                        .parse(dao.getHeadPicUrl())).setAutoRotateEnabled(true).setResizeOptions(resizeOptions);
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder()
                        .setImageRequest(requestBuilder.build());


                DraweeController mDraweeController = builder.setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        user_icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                        RoundingParams params = RoundingParams.asCircle();
                        params.setBorder(Color.WHITE, TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, user_icon
                                                .getResources()
                                                .getDisplayMetrics()));
                        user_icon.getHierarchy().setRoundingParams(params);
                    }
                }).build();
                user_icon.setController(mDraweeController);
                user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("iconurl", dao.getHeadPicUrl());
                        intent.setClass(getActivity(),
                                ImageScaleActivity.class);
                        startActivity(intent);
                    }
                });
                introduction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PersonalIntroductionActivity.class);
                        intent.putExtra("intro", dao.getIntroduce());
                        startActivity(intent);
                    }
                });
            }
            // isConcern must be set before a follow click, since that click reads it.
            isConcern = dao.getIsConcern();
            if (!userId.equals(UserInfo.getUId())) {
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog = CProgressDialog.show(getActivity(), "", false);
                        SetCollectRequest request = new SetCollectRequest();
                        request.setId(userId);
                        request.setType(SetCollectRequest.TYPE_USER);
                        request.setUID(UserInfo.getUId());
                        // A current value of "0" sends a follow request; any other value sends an
                        // unfollow. The button stays disabled until the result event arrives.
                        request.setIsCollect(isConcern.equals("0"));
                        TravelboxApplication.getAppInstance().getJobManager()
                                .addJobInBackground(new SetCollectJob(request));
                        follow.setEnabled(false);
                    }
                });
                // "1" shows the unfollow label, any other value the follow label.
                follow.setText(dao.getIsConcern().equals("1") ? R.string.disfollow : R.string.follow);
            }
            location.setText(dao.getProvince());
            user_nickname.setText(dao.getNickName());
            // "0" is shown as female, any other value as male.
            gender.setText(dao.getGender().equals("0") ? R.string.female : R.string.male);
            introduction.setText(dao.getIntroduce());
            if (!TextUtils.isEmpty(dao.getBiobgpicurl())) {
                background_pic.setImageURI(Uri.parse(dao.getBiobgpicurl()));
            }
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    /**
     * Reuses an existing dialog rather than creating another one.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(getActivity(), "", false);
        } else {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Dismisses the progress dialog first; the early return covers one's own page, where follow is
     * null but the event can still arrive from another page. On success isConcern flips and the
     * stored follow count moves by one from UserInfo.getFollowNum(), e.g. 5 becomes 6 on follow
     * and 4 on unfollow. The button is re-enabled either way, and a non-empty error message is
     * shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (follow == null) {
            return;
        }
        String msg = null;
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            isConcern = isConcern.equals("1") ? "0" : "1";
            follow.setText(isConcern.equals("1") ? R.string.disfollow : R.string.follow);
            if (isConcern.equals("0")) {
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, UserInfo.getFollowNum() - 1);
            } else {
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, UserInfo.getFollowNum() + 1);
            }
        } else {
            msg = event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage();
        }
        follow.setEnabled(true);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTravelsDeleteSuccEvent(TravelsDeleteSuccEvent event) {
        // Removes every listed moment whose id matches the deleted travel, so a detail screen's
        // delete is reflected here.
        for (int i = 0; i < mMomentAdapter.getItemCount(); i++) {
            MomentBean bean = mMomentAdapter.getItem(i);
            if (bean.getId().equals(event.getTravelsId())) {
                mMomentAdapter.remove(i);
                mMomentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics can time the page visit.
        AnalyticalProxy.onPageStart("个人展示页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("个人展示页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending jobs by their tags and then unregisters, so no result event reaches this
        // destroyed fragment.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_moment_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_presentation_details_job_tag");
        EventBus.getDefault().unregister(this);
    }

    protected void setListener() {
        // The adapter is given this fragment and the user id; it must exist before
        // onActivityCreated sets it on the RecyclerView.
        mMomentAdapter = new MomentAdapter(this, userId);
        recyclerView.addOnScrollListener(new BGARVOnScrollListener(getActivity()));
        appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * The grid's tag holds the adapter position of its moment. The ninth cell, with more photos
     * hidden, opens the full travel detail with the first photo as the image; any other cell
     * builds a share bean from the same moment and goes to the preview path.
     */
    @Override
    public void onClickNinePhotoItem(final BGANinePhotoLayout ninePhotoLayout, final View view, int position, final TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
        mCurrentClickNpl = ninePhotoLayout;
        if (position == 8 && isMore) {
            int parentPos = (int) ninePhotoLayout.getTag();
            MomentBean bean = mMomentAdapter.getItem(parentPos);
            Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
            intent.putExtra("travelsid", bean.getId());
            intent.putExtra("userid", userId);
            intent.putExtra("shareurl", bean.getShareUrl());
            intent.putExtra("describe", bean.getDescribe());
            intent.putExtra("imgurl", bean.getTravelsDetailList().get(0).getPicurl());
            intent.putExtra("username", bean.getNickName());
            startActivity(intent);
        } else {
            int parentPos = (int) ninePhotoLayout.getTag();
            MomentBean bean = mMomentAdapter.getItem(parentPos);
            TravelsShareBean shareBean = new TravelsShareBean();
            shareBean.setDescribe(bean.getDescribe());
            shareBean.setImgurl(bean.getTravelsDetailList().get(0).getPicurl());
            shareBean.setShareUrl(bean.getShareUrl());
            shareBean.setUserName(bean.getNickName());
            photoPreviewWrapper(shareBean);
        }

    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    /**
     * Shared by the permission request, the annotated retry method and the denial callback.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;

    /**
     * Kept so the no-argument wrapper can replay the preview after a permission grant.
     */
    private TravelsShareBean mCurrentShareBean;

    /**
     * EasyPermissions calls this once the permissions for request code 1 are granted, replaying
     * the last tapped preview.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        photoPreviewWrapper(mCurrentShareBean);
    }

    private void photoPreviewWrapper(TravelsShareBean shareBean) {
        // The bean is stored before the checks so a permission round-trip can resume with it.
        mCurrentShareBean = shareBean;
        if (mCurrentClickNpl == null) {
            return;
        }
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without write permission, a request is made; with it, both storage permissions are
        // checked again through PermissionChecker, and if either fails a dialog points to the
        // settings.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                // One photo opens a single-image preview, several open the whole set at the
                // clicked position, and an empty grid opens nothing.
                if (mCurrentClickNpl.getItemCount() == 1) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getCurrentClickItem(), shareBean));
                } else if (mCurrentClickNpl.getItemCount() > 1) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), null, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition(), shareBean));
                }
            } else {
                goSetPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    /**
     * On confirm, opens the system settings page for this app so storage access can be granted
     * there.
     */
    private void goSetPermission() {
        RePermissionDialog dialog = new RePermissionDialog(getActivity(), null, "无法读取您的存储，请检查您的存储权限。",
                null, new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if (confirm) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }, true);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls the granted and denied callbacks and
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only preview denials get a toast.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            ToastUtil.showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }
    /**
     * 从头开始刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes the result handler clear the adapter before adding the first page.
        pageIndex = 0;
        getMomentList();
    }

    /**
     * 上啦加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses pageIndex as already advanced by the last successful result, so the next page is
        // fetched.
        getMomentList();
    }
}
