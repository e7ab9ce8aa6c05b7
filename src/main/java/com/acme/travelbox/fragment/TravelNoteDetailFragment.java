/*
 * Shows the detail screen of one travel note. It reads the note id, a display type and a list
 * position from the host activity's intent, then queues background jobs for the note detail, its
 * like list and its comments. Results come back as EventBus events on the main thread. The detail
 * handler fills a separately inflated header view and builds a three-row adapter that stacks the
 * header, the like list and the comment list in one recycler view. Like and share actions go
 * through controller objects. Like results and new-comment events update the cached detail object
 * and its counters in place. The fragment stays registered for events from onCreate until
 * onDestroy.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.TravelsCommentDao;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.bean.request.GetTravelsDetailRequest;
import com.acme.travelbox.controller.AddLikeController;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.LikeListController;
import com.acme.travelbox.controller.TravelQAListAdapter;
import com.acme.travelbox.controller.TravelsNoteDetailAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.dao.TravelsDetailDao;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.event.GetTravelsDetailResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.job.GetTravelsCommentListJob;
import com.acme.travelbox.job.GetTravelsDetailJob;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header and button views, as the pull-to-refresh listener,
 * and as the delegate that receives taps on the photo grid.
 */
public class TravelNoteDetailFragment extends LoadingFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 ,BGANinePhotoLayout.Delegate{
    private PullToRefreshRecyclerView contentView;
    private View rootView;
    TravelsNoteDetailAdapter adapter;
    TravelQAListAdapter qaListAdapter;
    private final int mPageCount = 12;
    private int mPageIndex = 0;
    private HeaderImageView userIcon;
    private TextView userName;
    private TextView publishTime;
    private TextView itemTravelContent;
    private BGANinePhotoLayout ninePhotoView;
    private SimpleDraweeView videoPic;
    private TextView addCommentBtn;
    private LinearLayout commentContainer;

    private ImageView favorImg;
    private LinearLayout favorContainer;
    private LinearLayout shareContainer;
    private TextView commentNum;
    private TextView favorNum;
    private TextView shareNum;
    /**
     * The note's position in the list that opened this screen, or -1 when the extra is absent; it
     * is only stored as the user icon's tag.
     */
    private int position;
    private String mTravelsId;
    private AddTravelsQADialogController addQaController;
    /**
     * Stays null until a successful detail result arrives. The click, head-icon, like-result and
     * new-comment handlers all read it, so they rely on that load having happened first.
     */
    private TravelsDetailDao dao;
    /**
     * Each successful detail result appends three rows to this list, and nothing in this class
     * clears it.
     */
    ArrayList<ActivityDetailEditItem> rcyItemList;
    /**
     * Defaults to 1 when the extra is missing. A value of 2 always hides the photo grid and shows
     * the video thumbnail instead.
     */
    private int type;
    private RecyclerView  commentList;
    private LinearLayout noteInfo;
    private LinearLayout likeListContainer;
    private LikeListController likeListController;
    private AddLikeController addLikeController;
    private AddShareController addShareController;
    private View videoContainer;
    private View videoPlayImg;
    /**
     * Saved when the video player is opened and reapplied in onResume, so the list returns to the
     * same offset when the player closes.
     */
    private int scrollY;
    private View locationContainer;
    private TextView location;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras must be read here, before createContentView, because the controllers built
        // there take mTravelsId as an argument.
        position = getActivity().getIntent().getIntExtra("position", -1);
        type = getActivity().getIntent().getIntExtra("type", 1);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        rcyItemList = new ArrayList<ActivityDetailEditItem>();
        // Registering in onCreate means result events can be delivered before the view exists; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_travels_strategy_detail, container, false);
        contentView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.content_container);
        // Pulling is disabled, and no refresh listener is attached in this class, so the two
        // refresh callbacks below are not reached through this view.
        contentView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView refreshableView = contentView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // These three views are inflated without a parent. The adapter created in the detail
        // handler takes them as the content of its rows; initView looks up the header widgets
        // inside noteInfo.
        commentList = (RecyclerView) inflater.inflate(R.layout.item_comment_list, null, false);
        noteInfo = (LinearLayout)inflater.inflate(R.layout.item_travel_note, null, false);
        likeListContainer = (LinearLayout)inflater.inflate(R.layout.container_like_list, null, false);
        // Both controllers receive the root view and the note id, so mTravelsId must already be
        // set by onCreate.
        likeListController = new LikeListController(mTravelsId, rootView);
        addLikeController = new AddLikeController(mTravelsId, rootView);
        addQaController = new AddTravelsQADialogController(getActivity(),0);
        addQaController.setTravelsId(mTravelsId);
        addShareController = new AddShareController(getActivity(),"TravelNoteDetailAdapterAddShare");
        // The field must be set before initView, which finds the add-comment button in the root
        // layout rather than in the header.
        this.rootView = rootView;
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The comment-list handler writes into qaListAdapter, and whichever handler runs first
        // creates it. The detail handler attaches it to the comment list.
        getTravelsDetail();
        // The like list loads independently of the detail and comment jobs.
        likeListController.getLikeList();
        getCommentList();
    }

    private void initView() {
        userIcon = (HeaderImageView)noteInfo.findViewById(R.id.user_icon);
        userName = (TextView)noteInfo.findViewById(R.id.user_name);
        publishTime = (TextView)noteInfo.findViewById(R.id.publish_time);
        itemTravelContent = (TextView)noteInfo.findViewById(R.id.item_travels_content);
        ninePhotoView = (BGANinePhotoLayout) noteInfo.findViewById(R.id.item_travels_photos);
        ninePhotoView.setDelegate(this);
        // With type 2 the grid is hidden here and never initialised, which matches the video-only
        // branch in the detail handler.
        if(type == 2){
            ninePhotoView.setVisibility(View.GONE);
        }
        videoPic = (SimpleDraweeView)noteInfo.findViewById(R.id.video_pic);
        videoPlayImg = noteInfo.findViewById(R.id.video_play_img);
        videoContainer = noteInfo.findViewById(R.id.video_container);
        commentContainer = (LinearLayout)noteInfo.findViewById(R.id.comment_container);
        favorContainer = (LinearLayout)noteInfo.findViewById(R.id.favor_container);
        shareContainer = (LinearLayout) noteInfo.findViewById(R.id.share_container);
        commentNum = (TextView)noteInfo.findViewById(R.id.comment_num);
        favorImg = (ImageView)noteInfo.findViewById(R.id.iv_favor);
        favorNum = (TextView)noteInfo.findViewById(R.id.favor_num);
        shareNum = (TextView)noteInfo.findViewById(R.id.share_num);
        locationContainer = noteInfo.findViewById(R.id.location_container);
        location = (TextView)noteInfo.findViewById(R.id.location);

        // This button belongs to the root layout and not to the header, so it stays outside the
        // scrolling rows.
        addCommentBtn = (TextView)rootView.findViewById(R.id.add_comment_btn);

        commentContainer.setOnClickListener(this);
        favorContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        addCommentBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        if(type != 2){
            ninePhotoView.init(getActivity());
        }
    }

    public void getTravelsDetail(){
        GetTravelsDetailRequest request = new GetTravelsDetailRequest();
        request.setTravelsId(mTravelsId);
        // The job runs in the background, and its outcome arrives through
        // onGetTravelsDetailResultEvevnt.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelsDetailJob(request));
    }

    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        // This always asks for the first page of 20 comments. The new-comment handler calls it
        // again to reload that same first page.
        request.setPageCount(20);
        request.setPageIndex(0);
        request.setTravelsId(mTravelsId);
        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        // the tag lets this fragment pick out its own result events
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsDetailResultEvevnt(GetTravelsDetailResultEvevnt event){
        // Results for a different note are dropped. A null response, or one with a null id, passes
        // this check and falls through to the state test.
        if(event.getResponse() != null && event.getResponse().getTravelsId() != null
                && !event.getResponse().getTravelsId().equals(mTravelsId)){
            return;
        }
        // Success requires both a zero event state and a response status of "0"; anything else
        // shows an error.
        if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
            setLoading(false);
            dao = event.getResponse();
            // The favour count arrives as a string. Integer.valueOf throws NumberFormatException
            // if it is not numeric.
            addLikeController.setFavorCount(Integer.valueOf(dao.getFavorNum()));
            addLikeController.setIsLike(dao.isLike()?"1":"0");
            // Rows are added in the order 1, 2, 3. The adapter receives the header, comment list
            // and like list views that were inflated in createContentView.
            ActivityDetailEditItem contentItem = new ActivityDetailEditItem(1, dao.getRemarks(), dao.getRemarks());
            rcyItemList.add(contentItem);
            ActivityDetailEditItem likeItem = new ActivityDetailEditItem(2, dao.getRemarks());
            rcyItemList.add(likeItem);
            ActivityDetailEditItem commentItem = new ActivityDetailEditItem(3, "");
            rcyItemList.add(commentItem);
            adapter = new TravelsNoteDetailAdapter(rcyItemList,noteInfo,commentList,likeListContainer);
            contentView.getRefreshableView().setAdapter(adapter);
            commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
            commentList.setHasFixedSize(true);
            // The comment result may arrive first and create the adapter already; in that case it
            // is reused so its data is kept.
            if(qaListAdapter == null){
                qaListAdapter = new TravelQAListAdapter(getActivity(), getView(), mTravelsId);
            }
            commentList.setAdapter(qaListAdapter);

            publishTime.setText(dao.getDate());
            commentNum.setText(dao.getQaNum());
            favorNum.setText(dao.getFavorNum());
            shareNum.setText(dao.getShareNum());
            userName.setText(dao.getNickName());
            userIcon.setImageURI(dao.getHeadPicUrl());
            // Only the fame id "-1" turns the badge off. Any other value, including null, turns it
            // on.
            userIcon.setDaren(!"-1".equals(dao.getFameId()));
            userIcon.setTag(position);
            userIcon.setOnClickListener(onHeadIconClickListener);
            if(TextUtils.isEmpty(dao.getRemarks())){
                itemTravelContent.setVisibility(View.GONE);
            }else{
                itemTravelContent.setVisibility(View.VISIBLE);
                itemTravelContent.setText(dao.getRemarks());
            }
            favorImg.setBackgroundResource(dao.isLike()?R.drawable.iv_favored:R.drawable.iv_favor);
            favorNum.setTextColor(dao.isLike()?getResources().getColor(R.color.holo_orange_light):getResources().getColor(R.color.btn_gray_normal));
            // For type 1, an empty video picture URL shows the photo grid; a non-empty one hides
            // the grid and shows the video thumbnail. Type 2 always takes the video branch.
            if(type != 2){
                if(TextUtils.isEmpty(dao.getVideopicurl()) ) {
                    ninePhotoView.setData(dao.getTravelsDetailList());
                }else{
                    ninePhotoView.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    videoPic.setVisibility(View.VISIBLE);
                    videoPlayImg.setVisibility(View.VISIBLE);
                    videoPic.setImageURI(dao.getVideopicurl());
                }
            }else{
                ninePhotoView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoPic.setVisibility(View.VISIBLE);
                videoPlayImg.setVisibility(View.VISIBLE);
                videoPic.setImageURI(dao.getVideopicurl());
            }
            // The location row is only made visible when a location exists; otherwise it keeps the
            // visibility set in the layout.
            if(dao.getLocation() != null){
                locationContainer.setVisibility(View.VISIBLE);
                location.setText(dao.getLocation());
            }
        }else{
            setDefaultErrorMessage();
            // The server's message is shown when a response exists, and the event's own message
            // otherwise.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(GetTravelsCommentListResultEvevnt event){
        // This matches the tag set in getCommentList, so comment results for other fragments are
        // ignored.
        if(String.valueOf(hashCode()).equals(event.getTag())){
            if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
                TravelsCommentDao commentDao = event.getResponse();
                List<TravelsCommentBean> travelsQAList = commentDao.getTravelsQAList();
                if(qaListAdapter == null){
                    qaListAdapter = new TravelQAListAdapter(getActivity(), getView(), mTravelsId);
                }
                // The new list replaces the adapter's data, and the notify call redraws the rows.
                qaListAdapter.setData(travelsQAList);
                qaListAdapter.notifyDataSetChanged();
            }else{
                setDefaultErrorMessage();
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEvent(NewTravelsCommentEvent event){
        // Because && binds tighter than ||, this reads as tag 0, or tag 1 with a non-empty parent
        // id. Tag 1 with an empty parent id does not change the count.
        if((int)event.getTag() == 0
                || (int)event.getTag() == 1 && !TextUtils.isEmpty(event.getParentId())){
            // The count is kept as a string. For example, "12" is parsed, incremented to 13 and
            // written back as "13", both to the detail object through setQsNum and to the counter
            // text.
            int num = Integer.parseInt(dao.getQaNum());
            num = num + 1;
            String newNum = String.valueOf(num);
            dao.setQsNum(newNum);
            commentNum.setText(newNum);
            // After the count changes, the first comment page is fetched again so the new entry
            // appears.
            getCommentList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsLikeResultEvevnt(AddTravelsLikeResultEvevnt event){
        // The like result is tagged with the note id, so results for other notes are skipped.
        if(dao.getTravelsId().equals(event.getTag())){
            if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
                // The handler flips the state that the detail object holds now. If the note is not
                // liked and the count is "5", it becomes liked with "6"; if it is liked and the
                // count is "6", it becomes not liked with "5".
                if(!dao.isLike()){
                    dao.setIsLike(true);
                    favorImg.setBackgroundResource(R.drawable.iv_favored);
                    int favorNumInt = Integer.valueOf(dao.getFavorNum());
                    favorNumInt = favorNumInt + 1;
                    String favorNumStr = String.valueOf(favorNumInt);
                    dao.setFavorNum(favorNumStr);
                    favorNum.setText(favorNumStr);
                    favorNum.setTextColor(getResources().getColor(R.color.holo_orange_light));
                }else{
                    dao.setIsLike(false);
                    favorImg.setBackgroundResource(R.drawable.iv_favor);
                    int favorNumInt = Integer.valueOf(dao.getFavorNum());
                    favorNumInt = favorNumInt - 1;
                    String favorNumStr = String.valueOf(favorNumInt);
                    dao.setFavorNum(favorNumStr);
                    favorNum.setText(favorNumStr);
                    favorNum.setTextColor(getResources().getColor(R.color.btn_gray_normal));
                }
                // The like list is reloaded so it matches the new like state.
                likeListController.getLikeList();
            }else{
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view's identity with the stored fields.
        if(v == addCommentBtn){

            addQaController.show();

        }else if (v == favorContainer){
            // The request depends on the current like state, but the icon and count only change
            // when the result event arrives in onAddTravelsLikeResultEvevnt.
            if(dao.isLike()){
                addLikeController.cancelLike();
            }else{
                addLikeController.addLike();
            }
            AnalyticalProxy.onEvent(getContext(), "57");
        }else if(v == commentContainer){
            Intent intent = new Intent(getContext(), TravelsQAActivity.class);
            intent.putExtra("travelsid", mTravelsId);
            startActivity(intent);
            AnalyticalProxy.onEvent(getContext(), "58");
        }else if(v == shareContainer){
            String imgUrl = dao.getVideopicurl();
            // The count view is looked up inside the share container and handed to the controller
            // before it opens the share view.
            addShareController.setShareNumView((TextView) v.findViewById(R.id.share_num));
            // The video picture URL is passed as the share image, even for notes that show a photo
            // grid.
            addShareController.openShareView(dao.getTravelsId(), dao.getShareUrl(), imgUrl, dao.getNickName(), dao.getRemarks());
        }else if(v == videoPlayImg){
            // The offset is saved before the player starts so onResume can restore it.
            scrollY = contentView.getScrollY();
            Log.e("scrollYClick", scrollY+"");
            Intent intent = new Intent(getContext(), PLVideoViewActivity.class);
            intent.putExtra("videoSrc", dao.getVideoaddr());
            intent.putExtra("picSrc",dao.getVideopicurl());
            startActivity(intent);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        getTravelsDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is cleared and its field set to null, so nothing may use these fields
        // after this point.
        addQaController.clear();
        addQaController = null;
        likeListController.clear();
        likeListController = null;
        addLikeController.clear();
        addLikeController = null;
        // Pending jobs are cancelled by their tag strings, and the fragment then stops receiving
        // events.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "add_travels_like_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_travels_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }
    /**
     * The user id and fame id for the target page are read from the detail object at the time of
     * the click.
     */
    View.OnClickListener onHeadIconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = JumpDelegateUtil.userDetailPage(dao.getUserId(),dao.getFameId());
            v.getContext().startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("游记详情页");
        Log.e("scrollYonResume", scrollY+"");
        // This applies the offset saved when the player was opened; before any video is played the
        // offset is 0.
        contentView.scrollTo(0,scrollY);
        if(type == 2){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("游记详情页");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only the page index is reset here; no request is made.
        mPageIndex = 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 0;
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models , boolean isMore) {
        // A folder named TravelboxDownload under external storage is passed to the preview as its
        // save directory, together with the full photo list and the tapped index, so the preview
        // opens on that photo.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "TravelboxDownload");
        getContext().startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, models, position, null));
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models) {
        // Returning false reports the long click as not handled.
        return false;
    }
}
