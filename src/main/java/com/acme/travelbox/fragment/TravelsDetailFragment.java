/*
 * Shows one travels post in detail: it requests the post through a background job, then fills the
 * author header, text, photo grid or video cover, counters and share data from the result event.
 * Intent extras read in onCreate choose the layout and which detail request goes out.
 * createContentView sends that request and starts the comment and like list loads through their
 * controllers, and initView binds the widgets that the bus handlers later fill. The loaded
 * response is kept in dao and shared by the click handlers, the like toggle and the comment
 * counter. onDestroy cancels the like and detail jobs and leaves the bus.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.model.TravelsShareBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.StrategyDetailBean;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.bean.request.GetStrategyDetailRequest;
import com.acme.travelbox.bean.request.GetTravelsDetailRequest;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.CommentListController;
import com.acme.travelbox.controller.LikeListController;
import com.acme.travelbox.dao.TravelsDetailDao;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.GetTravelsDetailResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.event.TravelsAddLikeSuccEvent;
import com.acme.travelbox.job.AddTravelsLikeJob;
import com.acme.travelbox.job.GetStragegyDetailJob;
import com.acme.travelbox.job.GetTravelsDetailJob;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.HeaderImageView;
import com.acme.travelbox.widget.RePermissionDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the nine-photo grid delegate to open the photo preview, as click listener for the
 * counters and buttons, and as pull listener for paging the comment list.
 */
@Deprecated
public class TravelsDetailFragment extends LoadingFragment implements BGANinePhotoLayout.Delegate, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    private HeaderImageView userIcon;
    private TextView userName;
    private TextView publishTime;
    private TextView itemTravelContent;
    private BGANinePhotoLayout ninePhotoView;
    private SimpleDraweeView videoPic;
    private View videoPlayImg;
    private View videoLayout;
    private PullToRefreshRecyclerView commentList;
    private LinearLayout commentContainer;
    private LinearLayout favorContainer;
    private TextView favorNum;
    private TextView commentNum;
    private TextView addCommentBtn;
    private ImageView favorImg;
    /**
     * Holds the last successful detail response. It is null until the first success event, and the
     * like and comment handlers then change it locally instead of fetching again.
     */
    private TravelsDetailDao dao;
    /**
     * Share data built from dao on a successful load and handed to the photo preview.
     */
    private TravelsShareBean bean;
    private StrategyDetailBean strategyDao;
    private LikeListController likeListController;
    private CommentListController commentListController;
    private AddTravelsQADialogController addQaController;
    /**
     * Created on the first like and reused for later ones. The like result event or onDestroy
     * dismisses it.
     */
    private Dialog mProgressDialog;
    private String mTravelsId;
    /**
     * List index passed by the caller, or -1 when the extra is absent. It is sent back in
     * TravelsAddLikeSuccEvent after a like change.
     */
    private int position;
    private final int mPageCount = 12;
    private int mPageIndex = 0;
    /**
     * Falls back to 1 when the intent has no "type" extra, which selects the ordinary travels
     * layout and request.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getActivity().getIntent().getIntExtra("position", -1);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        type = getActivity().getIntent().getIntExtra("type", 1);
        // Registering here, before createContentView queues any job, lets the result events posted
        // by those jobs reach the handlers below. onDestroy undoes this.
        EventBus.getDefault().register(this);
        // The travels id is set now, so the comment dialog is ready when the add-comment button is
        // tapped.
        addQaController = new AddTravelsQADialogController(getActivity(), 0);
        addQaController.setTravelsId(mTravelsId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // type 2: video travels, type 3: strategy
        if (type == 2) {
            view = inflater.inflate(R.layout.fragment_travels_video_detail, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_travels_detail, container, false);
        }
        // The request goes out before initView has bound the widgets. The result handler writes
        // into those widgets, so it depends on initView having run first.
        if (type == 3) {
            getStrategyDetail();
        } else {
            getTravelsDetail();
        }
        commentList = (PullToRefreshRecyclerView) view.findViewById(R.id.comment_list);

        // With PULL_FROM_END only the pull-up gesture is offered, and it reaches
        // onPullUpToRefresh.
        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentList.setOnRefreshListener(this);
        likeListController = new LikeListController(mTravelsId, view);
        commentListController = new CommentListController(mTravelsId, this, commentList);

        if (type == 2) {
            view.findViewById(R.id.video_play_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PLVideoViewActivity.class);
                    intent.putExtra("videoSrc", TravelsDetailFragment.this.dao.getVideoaddr());
                    intent.putExtra("picSrc", TravelsDetailFragment.this.dao.getVideopicurl());
                    startActivity(intent);
                }
            });
        }
        // Both lists load alongside the detail request, and each controller handles its own
        // result.
        commentListController.getCommentList();
        likeListController.getLikeList();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the widget fields that onGetTravelsDetailResultEvevnt and onClick use.
        initView();
    }

    private void initView() {
        userIcon = (HeaderImageView)getView().findViewById(R.id.user_icon);
        userName = (TextView)getView().findViewById(R.id.user_name);
        publishTime = (TextView)getView().findViewById(R.id.publish_time);
        itemTravelContent = (TextView)getView().findViewById(R.id.item_travels_content);
        ninePhotoView = (BGANinePhotoLayout)getView().findViewById(R.id.item_travels_photos);
        videoPic = (SimpleDraweeView)getView().findViewById(R.id.shipin_pic);
        videoPlayImg = getView().findViewById(R.id.video_play_img);
        videoLayout = getView().findViewById(R.id.item_travels_video_pic);
        commentContainer = (LinearLayout)getView().findViewById(R.id.comment_container);
        favorContainer = (LinearLayout)getView().findViewById(R.id.favor_container);
        commentNum = (TextView)getView().findViewById(R.id.comment_num);
        favorImg = (ImageView)getView().findViewById(R.id.iv_favor);
        favorNum = (TextView)getView().findViewById(R.id.favor_num);
        addCommentBtn = (TextView)getView().findViewById(R.id.add_comment_btn);

        commentContainer.setOnClickListener(this);
        addCommentBtn.setOnClickListener(this);
        favorContainer.setOnClickListener(this);
        // onClick matches this view against videoPlayImg and opens the player with dao's video
        // address and cover.
        videoPlayImg.setOnClickListener(this);
        // For type 2 the grid is neither initialised nor given this fragment as delegate, so grid
        // clicks only reach onClickNinePhotoItem for the other types.
        if (type != 2) {
            ninePhotoView.init(getActivity());
            ninePhotoView.setDelegate(this);
        }
    }



    /**
     * Queues the detail job in the background. Its outcome comes back as
     * GetTravelsDetailResultEvevnt on the main thread.
     */
    public void getTravelsDetail() {
        GetTravelsDetailRequest request = new GetTravelsDetailRequest();
        request.setTravelsId(mTravelsId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelsDetailJob(request));
    }

    /**
     * Used for type 3. The strategy request is sent with the same id extra as the travels request.
     */
    public void getStrategyDetail() {
        GetStrategyDetailRequest request = new GetStrategyDetailRequest();
        request.setId(mTravelsId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyDetailJob(request));
    }

    /**
     * The parameter shadows the type field. It is the action code sent to the server, and onClick
     * chooses it. The progress dialog stays up until the like result event dismisses it.
     */
    private void operLike(String type) {
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(getContext(), "", false);
        } else {
            mProgressDialog.show();
        }
        AddTravelsLikeRequest request = new AddTravelsLikeRequest();
        request.setTravelsId(mTravelsId);
        request.setType(type);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new AddTravelsLikeJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsDetailResultEvevnt(GetTravelsDetailResultEvevnt event) {
        // Success needs both event state 0 and response status "0". Any other result shows the
        // loading fragment's error page and a toast with the response message, or with the event
        // message when there is no response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            setLoading(false);
            dao = event.getResponse();
            userIcon.setImageURI(dao.getHeadPicUrl());
            // The badge shows for every fame id except "-1".
            userIcon.setDaren(!"-1".equals(dao.getFameId()));
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = JumpDelegateUtil.userDetailPage(dao.getUserId(), dao.getFameId());
                    startActivity(intent);
                }
            });
            publishTime.setText(dao.getDate());
            commentNum.setText(dao.getQaNum());
            favorNum.setText(dao.getFavorNum());
            userName.setText(dao.getNickName());
            // A post with no remarks hides the text view entirely rather than showing an empty
            // line.
            if (TextUtils.isEmpty(dao.getRemarks())) {
                itemTravelContent.setVisibility(View.GONE);
            } else {
                itemTravelContent.setVisibility(View.VISIBLE);
                itemTravelContent.setText(dao.getRemarks());
            }
            favorImg.setBackgroundResource(dao.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            // In the non-video layout, a video cover URL turns the grid off and shows the cover
            // with its play button. Without a cover URL the grid gets the photo list.
            if (type != 2) {
                if (TextUtils.isEmpty(dao.getVideopicurl())) {
                    ninePhotoView.setData(dao.getTravelsDetailList());
                } else {
                    ninePhotoView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoPic.setVisibility(View.VISIBLE);
                    videoPlayImg.setVisibility(View.VISIBLE);
                    videoPic.setImageURI(dao.getVideopicurl());
                }
            }
            // The share image is the video cover for type 2, or otherwise the first photo's URL.
            // It stays unset when the photo list is empty.
            bean = new TravelsShareBean();
            bean.setDescribe(dao.getRemarks());

            if (type == 2) {
                bean.setImgurl(dao.getVideopicurl());
                videoPic.setImageURI(dao.getVideopicurl());
            } else {
                if (dao.getTravelsDetailList().size() > 0) {
                    bean.setImgurl(dao.getTravelsDetailList().get(0).getPicurl());
                }
            }
            bean.setShareUrl(dao.getShareUrl());
            bean.setUserName(dao.getNickName());
        } else {
            setDefaultErrorMessage();
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsLikeResultEvevnt(AddTravelsLikeResultEvevnt event) {
        // Dismissed before the result is checked, so the dialog closes on both success and
        // failure.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            //获取成功
            if ("0".equals(event.getResponse().getType())) {
                // The state is toggled locally instead of refetched. For example, favorNum "5"
                // with isLike true becomes isLike false, count "4" and the plain icon, and a
                // further toggle gives "5" again. parseInt expects the stored count to be a
                // decimal integer string.
                int num = Integer.parseInt(dao.getFavorNum());
                if (dao.isLike()) {
                    dao.setIsLike(false);
                    favorImg.setBackgroundResource(R.drawable.iv_favor);
                    num = num - 1;
                } else {
                    dao.setIsLike(true);
                    favorImg.setBackgroundResource(R.drawable.iv_favored);
                    num = num + 1;
                }
                String newNumString = String.valueOf(num);
                dao.setFavorNum(newNumString);
                favorNum.setText(newNumString);
                // The like list is reloaded to match the new state, and the caller is told through
                // the event which list position changed.
                likeListController.getLikeList();
                EventBus.getDefault().post(new TravelsAddLikeSuccEvent(position));
            }
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEvent(NewTravelsCommentEvent event) {
        // Tag 0 adds one to the counter and reloads the comment list, for example "3" becomes "4".
        // Tag 1 with an empty parent id also adds one but does not reload the list. Any other
        // combination changes nothing.
        if (((Integer) event.getTag()).intValue() == 0) {
            int num = Integer.parseInt(dao.getQaNum());
            num++;
            String newNumString = String.valueOf(num);
            // The count is read through getQaNum and written back through setQsNum, and the same
            // text goes into commentNum.
            dao.setQsNum(newNumString);
            commentNum.setText(newNumString);
            commentListController.getCommentList();
        } else if (((Integer) event.getTag()).intValue() == 1 && TextUtils.isEmpty(event.getParentId())) {
            int num = Integer.parseInt(dao.getQaNum());
            num++;
            String newNumString = String.valueOf(num);
            dao.setQsNum(newNumString);
            commentNum.setText(newNumString);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore) {
        // Every cell tap leads to the same method. It reads the tapped item and its position back
        // from the grid itself rather than from these parameters.
        photoPreviewWrapper();
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == addCommentBtn) {
            addQaController.show();
        } else if (view == favorContainer) {
            // The action code depends on the current state: "2" when the post is already liked and
            // "1" when it is not. The local flip waits for the result event.
            if (dao.isLike()) {
                operLike("2");
            } else {
                operLike("1");
            }
            AnalyticalProxy.onEvent(getContext(), "57");
        } else if (view == commentContainer) {
            TravelsQAActivity.jump(getContext(), mTravelsId);
            AnalyticalProxy.onEvent(getContext(), "58");
        } else if (view == videoPlayImg) {
            PLVideoViewActivity.jump(getContext(), dao.getVideoaddr(), dao.getVideopicurl());
        }
    }

    /**
     * EasyPermissions calls this method again once the request made with code 1 is granted, so the
     * preview opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (ninePhotoView == null) {
            return;
        }
        // This storage directory is passed to the preview activity as the place for downloads.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "TravelboxDownload");
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // When write permission is missing, the method asks for it and stops. The annotation above
        // resumes it after a grant.
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片"
                    ,
                    REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
            return;
        }
        // A second check covers both read and write storage. If either is still not granted, the
        // user gets a dialog that can lead to the app's settings page instead of a preview.
        if ((PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))
                != PackageManager.PERMISSION_GRANTED || (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                != PackageManager.PERMISSION_GRANTED) {
            goSetPermission();
            return;
        }
        // One item opens the single-image preview with the tapped item, and several items open the
        // list preview at the tapped position. An empty grid opens nothing.
        if (ninePhotoView.getItemCount() == 1) {
            // 预览单张图片
            startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, ninePhotoView.getCurrentClickItem(), bean));
        } else if (ninePhotoView.getItemCount() > 1) {
            // 预览多张图片
            startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, ninePhotoView.getData(), ninePhotoView.getCurrentClickItemPosition(), bean));
        }
    }

    /**
     * Confirming opens the system details screen for this package, where permissions can be
     * changed. Dismissing does nothing.
     */
    private void goSetPermission() {
        new RePermissionDialog(getActivity(), null, "无法读取您的存储，请检查您的存储权限。", null, new RePermissionDialog.OnConfirmListener() {
            @Override
            public void onResult(boolean isConfirm, Bundle b) {
                if (isConfirm) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }, true).show();
    }


    @Override
    protected void onRetry() {
        // After the base retry handling, the request matching type is sent again, just as in
        // createContentView.
        super.onRetry();
        if (type == 3) {
            getStrategyDetail();
        } else {
            getTravelsDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is cleared and the reference dropped, so nothing may use addQaController
        // after this point.
        addQaController.clear();
        addQaController = null;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Pending like and detail jobs are cancelled by their tags before this fragment leaves the
        // event bus.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "add_travels_like_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_travels_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the time the page is
        // visible gets tracked.
        AnalyticalProxy.onPageStart("游记详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("游记详情页");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page index goes back to 0 before the comment list is reloaded from the controller.
        mPageIndex = 0;
        commentListController.getCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up, the only gesture enabled above, asks the controller to load comments again.
        commentListController.getCommentList();
    }

}
