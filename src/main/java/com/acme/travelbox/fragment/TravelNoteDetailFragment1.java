/*
 * Shows one travel note's detail screen: the note id, a display type and a list position come from
 * the host activity's intent, and the layout stacks the note body, a like list and a comment list.
 * Once the views exist, onActivityCreated queues background jobs for the detail and the comments
 * and asks the like list controller to load. Results come back as EventBus events handled on the
 * main thread, and each handler filters them so only this note or this fragment instance is
 * applied. The loaded detail is kept in dao, which the later like, comment and share actions read
 * and update in place. Registering with EventBus in onCreate is paired with unregistering in
 * onDestroy, after the controllers are cleared and queued jobs are cancelled.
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
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.bean.request.GetTravelsDetailRequest;
import com.acme.travelbox.controller.AddLikeController;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.LikeListController;
import com.acme.travelbox.controller.TravelQAListAdapter;
import com.acme.travelbox.controller.TravelsNoteDetailAdapter;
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
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for its own action views and as the delegate for taps in the
 * nine-photo grid.
 */
public class TravelNoteDetailFragment1 extends BaseFragment implements View.OnClickListener ,BGANinePhotoLayout.Delegate{
    private View videoContainer;
    private TextView location;
    private SimpleDraweeView videoPic;
    private View videoPlayImg;
    /**
     * Note id read from the "travelsid" extra; every request carries it, and detail results are
     * checked against it.
     */
    private String mTravelsId;

    TravelQAListAdapter qaListAdapter;
    TravelsNoteDetailAdapter adapter;
    private RecyclerView commentList;

    private TextView addCommentBtn;


    private int scrollY;
    private HeaderImageView userIcon;
    private TextView userName;
    private TextView publishTime;
    private TextView itemTravelContent;
    private BGANinePhotoLayout ninePhotoView;
    private ImageView favorImg;
    /**
     * Display type from the intent, 1 by default; type 2 hides the photo grid and always shows the
     * video preview instead.
     */
    private int type;

    private AddLikeController addLikeController;
    private LikeListController likeListController;
    private AddTravelsQADialogController addCommentDialog;
    /**
     * Last successful detail response; it stays null until one arrives, so the like, video and
     * share actions check it first.
     */
    private TravelsDetailDao dao;
    private TextView favorNum;
    private TextView commentNum;
    private TextView shareNum;
    private LinearLayout commentContainer;
    private LinearLayout shareContainer;
    private LinearLayout favorContainer;
    private AddShareController addShareController;

    /**
     * List position from the intent, -1 when absent; it is only stored as the user icon's tag.
     */
    private int position;

    private int mPageIndex = 0;
    private final int mPageCount = 12;
    private LinearLayout contentView;
    private LinearLayout noteInfo;
    private LinearLayout likeListContainer;
    private LinearLayout commentListContainer;
    private View rootView;
    private View locationContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getActivity().getIntent().getIntExtra("position", -1);
        type = getActivity().getIntent().getIntExtra("type", 1);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        // Paired with unregister in onDestroy; every @Subscribe handler below runs on the main
        // thread.
        EventBus.getDefault().register(this);
    }
    @Override
    protected final ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup   view = (ViewGroup) inflater.inflate(R.layout.fragment_travels_strategy_detail1,container,false);


        contentView = (LinearLayout) view.findViewById(R.id.content_container);
        // These sections are inflated without a parent and then added to contentView, so the order
        // of the addView calls below sets the screen order: note body, like list, comments.
        noteInfo = (LinearLayout) inflater.inflate(R.layout.item_travel_note,null,false);
        likeListContainer = (LinearLayout) inflater.inflate(R.layout.container_like_list,null,false);

        // Holds the comment RecyclerView, but initView later reassigns this field to the comment
        // counter inside noteInfo, so from then on it points at that counter instead.
        commentContainer = (LinearLayout) inflater.inflate(R.layout.item_comment_list1,null,false);
        commentList = (RecyclerView) commentContainer.findViewById(R.id.comment_list);

        contentView.addView(noteInfo);
        contentView.addView(likeListContainer);
        contentView.addView(commentContainer);

        // Both controllers get the whole root view and the note id, and they look up their own
        // views inside it.
        likeListController = new LikeListController(mTravelsId,view);
        addLikeController = new AddLikeController(mTravelsId,view);

        addCommentDialog = new AddTravelsQADialogController(getActivity(), 0);
        addCommentDialog.setTravelsId(mTravelsId);
        addShareController = new AddShareController(getActivity(),"TravelNoteDetailAdapterAddShare");
        // Assigned before initView, because initView finds the add-comment button through
        // rootView; swapping these two lines would leave rootView null there.
        rootView = view;
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set up here rather than in createSubView because the adapter is given getView(), which
        // is only available after the view has been created.
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        qaListAdapter =  new TravelQAListAdapter(getActivity(),getView(),mTravelsId);
        commentList.setAdapter(qaListAdapter);

        // Hands scrolling to the enclosing content, so the comment list moves with the note body
        // instead of scrolling on its own.
        commentList.setNestedScrollingEnabled(false);


        // The requests start only after the adapter is set, so a comment result always finds
        // qaListAdapter ready to fill.
        getTravelsDetail();
        likeListController.getLikeList();
        getCommentList();
    }

    private void initView() {

        userIcon = (HeaderImageView) noteInfo.findViewById(R.id.user_icon);
        userName = (TextView) noteInfo.findViewById(R.id.user_name);
        publishTime = (TextView) noteInfo.findViewById(R.id.publish_time);
        itemTravelContent = (TextView) noteInfo.findViewById(R.id.item_travels_content);
        ninePhotoView = (BGANinePhotoLayout) noteInfo.findViewById(R.id.item_travels_photos);
        ninePhotoView.setDelegate(this);
        // With type 2 the grid is hidden here, and the init call below is skipped for it as well.
        if(type == 2){
            ninePhotoView.setVisibility(View.GONE);
        }
        videoPic = (SimpleDraweeView) noteInfo.findViewById(R.id.video_pic);
        videoPlayImg = noteInfo.findViewById(R.id.video_play_img);
        videoContainer = noteInfo.findViewById(R.id.video_container);

        // From here on, commentContainer is the clickable comment counter in the note body, and
        // onClick compares against that view.
        commentContainer = (LinearLayout) noteInfo.findViewById(R.id.comment_container);
        favorContainer = (LinearLayout) noteInfo.findViewById(R.id.favor_container);
        shareContainer = (LinearLayout) noteInfo.findViewById(R.id.share_container);
        commentNum = (TextView) noteInfo.findViewById(R.id.comment_num);
        favorImg = (ImageView) noteInfo.findViewById(R.id.iv_favor);
        favorNum = (TextView) noteInfo.findViewById(R.id.favor_num);
        shareNum = (TextView) noteInfo.findViewById(R.id.share_num);
        locationContainer  = noteInfo.findViewById(R.id.location_container);
        location = (TextView) noteInfo.findViewById(R.id.location);
        addCommentBtn = (TextView) rootView.findViewById(R.id.add_comment_btn);

        commentContainer.setOnClickListener(this);
        favorContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        addCommentBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        if(type != 2){
            ninePhotoView.init(getActivity());
        }

    }
    /**
     * Queues the detail job in the background; its result arrives as GetTravelsDetailResultEvevnt
     * and is matched against mTravelsId in the handler.
     */
    public void getTravelsDetail(){
        GetTravelsDetailRequest request = new GetTravelsDetailRequest();
        request.setTravelsId(mTravelsId);
        TravelboxApplication.getAppInstance().
                getJobManager().addJobInBackground(new GetTravelsDetailJob(request));

    }
    /**
     * Always asks for page 0 with 20 comments, so each call replaces the list instead of appending
     * to it. The job tag is this fragment's hash code as a string, which the result handler
     * compares so that lists requested by other instances are ignored.
     */
    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        request .setPageCount(20);
        request.setPageIndex(0);
        request.setTravelsId(mTravelsId);
        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        job.setTag(String.valueOf(this.hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsDetailResultEvevnt(final GetTravelsDetailResultEvevnt event){
        // Results for another note's detail request belong to a different screen.
        if (event.getResponse() != null && !TextUtils.equals(mTravelsId, event.getResponse().getTravelsId())) {
            return;
        }
        // Only state 0 with status "0" counts as success; anything else shows a toast, using the
        // event's message when there is no response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            dao = event.getResponse();
            // Seeds the like controller with the server's count and like state, and the state is
            // passed as "1" or "0".
            addLikeController.setFavorCount(Integer.valueOf(dao.getFavorNum()));
            addLikeController.setIsLike(dao.isLike() ? "1":"0");
            publishTime.setText(dao.getDate());
            commentNum.setText(dao.getQaNum());
            favorNum.setText(dao.getFavorNum());
            shareNum.setText(dao.getShareNum());
            userName.setText(dao.getNickName());
            userIcon.setImageURI(dao.getHeadPicUrl());
            // Any fame id other than "-1" turns on setDaren for the icon.
            userIcon.setDaren(!"-1".equals(dao.getFameId()));
            userIcon.setTag(position);
            // The head-icon listener is attached only here, so it can only run after dao has been
            // set.
            userIcon.setOnClickListener(onHeadIconClickListener);

            if(TextUtils.isEmpty(dao.getRemarks())){
                itemTravelContent.setVisibility(View.GONE);
            }else{
                itemTravelContent.setVisibility(View.VISIBLE);
                itemTravelContent.setText(dao.getRemarks());
            }

            favorImg.setBackgroundResource(dao.isLike() ?R.drawable.iv_favored:R.drawable.iv_favor);
            favorNum.setTextColor(dao.isLike() ? getResources().getColor(R.color.holo_orange_light):getResources().getColor(R.color.btn_gray_normal));


            // For any type other than 2, a non-empty video picture url switches from the photo
            // grid to the video preview; type 2 always shows the video preview, even when that url
            // is empty.
            if(   type !=2 ){
                if(TextUtils.isEmpty(dao.getVideopicurl())){
                    ninePhotoView.setData(dao.getTravelsDetailList());
                }else{
                    ninePhotoView.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    videoPic.setVisibility(View.VISIBLE);
                    videoPlayImg.setVisibility(View.VISIBLE);
                    videoPic.setImageURI( dao.getVideopicurl());
                }
            }else{
                ninePhotoView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoPic.setVisibility(View.VISIBLE);
                videoPlayImg.setVisibility(View.VISIBLE);
                videoPic.setImageURI( dao.getVideopicurl());
            }
            // The location row is shown only when the note has a location; otherwise it is hidden.
            if(!TextUtils.isEmpty(dao.getLocation())){
                locationContainer.setVisibility(View.VISIBLE);
                location.setText(dao.getLocation());
            }else{
                locationContainer.setVisibility(View.GONE);
            }


        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());

        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(final GetTravelsCommentListResultEvevnt event) {
        // Skips lists whose tag isn't this instance's hash code, which getCommentList set on the
        // job.
        if (String.valueOf(this.hashCode()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                List<TravelsCommentBean> travelsQAList = event.getResponse().getTravelsQAList();
                // Replaces the adapter's data with the first page, then redraws the whole list.
                qaListAdapter.setData(travelsQAList);
                qaListAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEvent(NewTravelsCommentEvent event) {
        // Tag 0 is a comment on this note, and tag 1 counts only when it carries a parent id. Either
        // raises the count and writes it back to dao: with qaNum "5", either case shows "6".
        int tag = ((Integer) event.getTag()).intValue();
        if (tag == 0 || (tag == 1 && !TextUtils.isEmpty(event.getParentId()))) {
            // Without a loaded detail there is no count to raise, but the comment list is still
            // reloaded.
            if (dao != null) {
                int num = Integer.parseInt(dao.getQaNum());
                num++;
                String numStr = String.valueOf(num);
                dao.setQsNum(numStr);
                commentNum.setText(numStr);
            }
            // Fetches page 0 again so the new comment shows up in the list.
            getCommentList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsLikeResultEvevnt(final AddTravelsLikeResultEvevnt event) {
        // Only like results whose tag is addLikeController's hash code followed by this note's id
        // are applied; dao must already be loaded for that tag to be built.
        if (dao != null && (String.valueOf(addLikeController.hashCode()) + dao.getTravelsId()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                // The toggle follows dao's current like state, not the request that was sent:
                // unliked with favorNum "10" becomes liked with "11", and a second success goes
                // back to unliked with "10".
                if(!dao.isLike()){
                    dao.setIsLike(true);
                    favorImg .setBackgroundResource(R.drawable.iv_favored);
                    int num = Integer.valueOf(dao.getFavorNum());
                    num++;
                    String numStr = String.valueOf(num);
                    dao.setFavorNum(numStr);
                    favorNum.setText(numStr);
                    favorNum.setTextColor( getResources().getColor(R.color.holo_orange_light));
                }else{
                    dao.setIsLike(false);
                    favorImg .setBackgroundResource(R.drawable.iv_favor);
                    int num = Integer.valueOf(dao.getFavorNum());
                    num--;
                    String numStr = String.valueOf(num);
                    dao.setFavorNum(numStr);
                    favorNum.setText(numStr);
                    favorNum.setTextColor( getResources().getColor(R.color.btn_gray_normal));
                }
                // Reloads the like list after either toggle so it matches the new state.
                likeListController.getLikeList();
            } else {
                ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Taps on favor or on the video play button do nothing until dao is loaded.
        if(view == addCommentBtn){
            addCommentDialog.show();
        }else  if(view == favorContainer && dao != null){
            // Only the request is sent here; the icon, colour and count change when the like
            // result event arrives.
            if(dao.isLike()){
                addLikeController.setIsLike("0");
                addLikeController.cancelLike();
            }else{
                addLikeController.setIsLike("1");
                addLikeController.addLike();
            }
            AnalyticalProxy.onEvent(getContext(), "57");
        }else if(view == commentContainer){
            Intent intent = new Intent(getContext(), TravelsQAActivity.class);
            intent.putExtra("travelsid",mTravelsId);
            startActivity(intent);
            AnalyticalProxy.onEvent(getContext(), "58");
        }else if( view == shareContainer){
            openShareView();
        }else if(view == videoPlayImg && dao != null){
            Intent i = new Intent(getContext(), PLVideoViewActivity.class);
            i.putExtra("videoSrc", dao.getVideoaddr());
            i.putExtra("picSrc", dao.getVideopicurl());
            startActivity(i);
        }
    }


    public void openShareView(){
        // Nothing can be shared before the detail has loaded.
        if (dao == null) return;
        String imgUrl = dao.getVideopicurl();
        addShareController.setShareNumView((TextView)shareContainer.findViewById(R.id.share_num));
        // The share image is always the video picture url, for photo notes too, and the controller
        // is handed the share_num TextView.
        addShareController.openShareView(dao.getTravelsId(), dao.getShareUrl(), imgUrl, dao.getNickName(), dao.getRemarks(),"");
    }
    View.OnClickListener onHeadIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            // dao is not null here, because this listener is set only after a successful detail
            // result.
            intent = JumpDelegateUtil.userDetailPage(dao.getUserId(),dao.getFameId());
            view.getContext().startActivity(intent);

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is cleared and its field dropped; then queued jobs carrying the like and
        // detail tags are cancelled, and the EventBus registration is removed last.
        addCommentDialog.clear();
        addCommentDialog =null;
        likeListController.clear();
        likeListController =null;
        addLikeController.clear();
        addLikeController = null;
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "add_travels_like_job_tag");
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "get_travels_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("游记详情页");
        Log.e("scrollYonResume",""+scrollY);
        // Resets contentView's scroll to the top each time the screen resumes.
        contentView.scrollTo(0,0);
        if(type == 2){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume and uses the same page name.
        AnalyticalProxy.onPageEnd("游记详情页");
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, TravelsDetailBean model, ArrayList<TravelsDetailBean> models, boolean isMore){
        // Opens the preview at the tapped position over all the grid's models, with a
        // TravelboxDownload folder on external storage as its download directory.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "TravelboxDownload");
        getContext().startActivity(BGAPhotoPreviewActivity.newIntent(getContext(), downloadDir, models, position, null));
    }

    @Override
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, TravelsDetailBean travelsDetailBean, ArrayList<TravelsDetailBean> arrayList) {
        // Returning false leaves the long click unhandled.
        return false;
    }
}
