/*
 * Shows a travel strategy detail page: a background job fetches the detail, and its result builds
 * a four-row list that embeds a user action bar, a Q&A list and a like list, then fetches likes
 * and comments. The loaded detail, held in strategyDao, is the shared state; its comment, like and
 * share counts are shown and then updated locally as comment and like events arrive. Clicks open
 * the add-comment dialog, toggle the like, open the full Q&A screen or share. onCreate must run
 * before createContentView, because the controllers built there take the travels id, and the
 * detail result must precede any comment result, because it creates qaListAdapter.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.StrategyDetailBean;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.request.GetStrategyDetailRequest;
import com.acme.travelbox.bean.request.GetTravelsCommentListRequest;
import com.acme.travelbox.controller.AddLikeController;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.LikeListController;
import com.acme.travelbox.controller.TravelQAListAdapter;
import com.acme.travelbox.controller.TravelsStrategyDetailAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.GetStrategyDetailResultEvevnt;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.job.GetStragegyDetailJob;
import com.acme.travelbox.job.GetTravelsCommentListJob;
import com.acme.travelbox.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TravelsStrategyDetailFragment extends LoadingFragment
        implements View.OnClickListener,
                   PullToRefreshBase.OnRefreshListener2 {

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 0x001;
    /**
     * Both pull callbacks reset this to 0; getCommentList does not read it and always requests
     * page 0.
     */
    private int                        mPageIndex               = 0;
    private final int                  mPageCount               = 12;
    private String                     mTravelsId;
    private PullToRefreshRecyclerView  mPullToRefreshRecyclerView;
    private RecyclerView               commentList;
    private LinearLayout               likeListContainer;
    private LikeListController         likeListController;
    private AddLikeController          addLikeController;
    private AddTravelsQADialogController addQaController;
    private AddShareController         addShareController;
    private LinearLayout               userAction;
    private LinearLayout               commentContainer;
    private LinearLayout               favorContainer;
    private LinearLayout               shareContainer;
    private TextView                   addCommentBtn;
    /**
     * Null until the first successful detail result; the comment and like handlers and
     * openShareView return early or ignore events while it is null.
     */
    private StrategyDetailBean         strategyDao;
    private TextView                   commentNum;
    private TextView                   favorNum;
    private TextView                   shareNum;
    private ImageView                  favorImg;
    private int                        position;
    /**
     * Rows of the outer list, added in the detail result handler.
     */
    ArrayList<ActivityDetailEditItem> rcyItemList;
    TravelQAListAdapter qaListAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the launching intent has no "position" extra.
        position = getActivity().getIntent().getIntExtra("position", -1);
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");
        rcyItemList = new ArrayList<ActivityDetailEditItem>();
        // Registered in onCreate so the detail result posted from onActivityCreated is received;
        // unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_travels_strategy_detail,
                                     container, false);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) root.findViewById(R.id.content_container);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // These three views are inflated without a parent and not attached here; they are handed
        // to TravelsStrategyDetailAdapter, which places them in the outer list.
        commentList = (RecyclerView)inflater.inflate(R.layout.item_comment_list,null,false);

        likeListContainer = (LinearLayout) inflater.inflate(R.layout.container_like_list, null,
                                                            false);
        userAction = (LinearLayout) inflater.inflate(
                R.layout.item_travel_user_action_wrapper, null, false);

        // Both controllers get mTravelsId as read in onCreate and the root view, so they hold
        // whatever id was present when the view was created.
        likeListController = new LikeListController(mTravelsId, root);
        addLikeController = new AddLikeController(mTravelsId, root);
        addQaController = new AddTravelsQADialogController(getActivity(), 0);
        addQaController.setTravelsId(mTravelsId);
        addShareController = new AddShareController(getActivity(), "TravelNoteDetailAdapterAddShare");
        // The comment, like and share widgets come from the detached action bar, while
        // addCommentBtn comes from the fragment's own root view.
        commentContainer = (LinearLayout) userAction.findViewById(R.id.comment_container);
        favorContainer = (LinearLayout) userAction.findViewById(R.id.favor_container);
        shareContainer = (LinearLayout) userAction.findViewById(R.id.share_container);
        commentNum = (TextView) userAction.findViewById(R.id.comment_num);
        favorImg = (ImageView) userAction.findViewById(R.id.iv_favor);
        favorNum = (TextView) userAction.findViewById(R.id.favor_num);
        shareNum = (TextView) userAction.findViewById(R.id.share_num);
        addCommentBtn = (TextView) root.findViewById(R.id.add_comment_btn);

        commentContainer.setOnClickListener(TravelsStrategyDetailFragment.this);
        addCommentBtn.setOnClickListener(TravelsStrategyDetailFragment.this);
        favorContainer.setOnClickListener(TravelsStrategyDetailFragment.this);
        shareContainer.setOnClickListener(TravelsStrategyDetailFragment.this);

        return root;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The only automatic detail load; onRetry posts the same request again after a failure.
        getStrategyDetail();
    }

    public void getStrategyDetail() {
        GetStrategyDetailRequest request = new GetStrategyDetailRequest();
        request.setId(mTravelsId);
        // No tag is set on this job, so the result handler accepts any
        // GetStrategyDetailResultEvevnt without filtering.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetStragegyDetailJob(request));
    }

    /**
     * Asks for the first 20 comments and tags the job with this fragment's hashCode, which
     * onGetTravelsCommentListResult checks.
     */
    private void getCommentList() {
        GetTravelsCommentListRequest request = new GetTravelsCommentListRequest();
        request.setPageCount(20);
        request.setPageIndex(0);
        request.setTravelsId(mTravelsId);
        GetTravelsCommentListJob job = new GetTravelsCommentListJob(request);
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager()
                            .addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetStrategyDetailResultEvevnt(GetStrategyDetailResultEvevnt event) {
        // Success needs state 0 and status "0"; a state of 0 is taken to come with a response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            setLoading(false);
            strategyDao = event.getResponse();
            // The comment and like counts are shown as the strings the server sent, and the share
            // count through toString.
            commentNum.setText(strategyDao.getQaCount());
            favorNum.setText(strategyDao.getLikeCount());
            shareNum.setText(strategyDao.getSharecount().toString());
            favorImg.setBackgroundResource(strategyDao.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            favorNum.setTextColor(strategyDao.isLike() ? getResources().getColor(R.color.holo_orange_light)
                            : getResources().getColor(R.color.btn_gray_normal));
            // The like count must parse as an integer here, or Integer.valueOf throws before the
            // list is built.
            addLikeController.setFavorCount(Integer.valueOf(strategyDao.getLikeCount()));
            addLikeController.setIsLike(strategyDao.getIsLike());
            // Rows are added in type order 1, 4, 2, 3: the first carries the H5 details and the
            // name, and the last carries an empty string. What each type shows is decided by the
            // adapter.
            ActivityDetailEditItem item1 =  new ActivityDetailEditItem(1,
                        strategyDao.getDetatilsH5(),strategyDao.getStrategyName());
            rcyItemList.add(item1);
            ActivityDetailEditItem item2 = new ActivityDetailEditItem(4,strategyDao.getStrategyName());
            rcyItemList.add(item2);

            ActivityDetailEditItem item3 = new ActivityDetailEditItem(2,strategyDao.getStrategyName());
            rcyItemList.add(item3);

            ActivityDetailEditItem item4 = new ActivityDetailEditItem(3,"");
            rcyItemList.add(item4);

            // The outer adapter gets the row list together with the three detached views built in
            // createContentView.
            TravelsStrategyDetailAdapter adapter = new TravelsStrategyDetailAdapter(rcyItemList,userAction,commentList,likeListContainer);
            mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);

            commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
            commentList.setHasFixedSize(true);
            // The Q&A adapter is created only here, on a successful detail result, before
            // getCommentList is called below, so comment results always find it set.
            qaListAdapter = new TravelQAListAdapter(getActivity(),getView(), mTravelsId);


            commentList.setAdapter(qaListAdapter);
            // Likes and comments are fetched only after the detail has loaded and both adapters
            // exist.
            likeListController.getLikeList();
            getCommentList();
        } else {
            // A failed detail load switches the page to its error state and shows the server
            // message, or the event's own when no response came back.
            setDefaultErrorMessage();
            ToastUtil.showToast(event
                    .getResponse() == null ? event.getMessage() : event
                    .getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(
            GetTravelsCommentListResultEvevnt event) {
        // Only results of jobs tagged with this fragment's hashCode are handled; other screens'
        // list results are ignored.
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus()
                    .equals("0")) {
                List<TravelsCommentBean> mAdapterList = event
                        .getResponse().getTravelsQAList();
                // The returned list replaces the adapter's data instead of being appended, so
                // every reload shows only the latest page of 20.
                qaListAdapter.setData(mAdapterList);
                qaListAdapter.notifyDataSetChanged();

            }else{
                // A failed comment load also puts the whole page into the error state, not just
                // the comment section.
                setDefaultErrorMessage();
                ToastUtil.showToast(event
                        .getResponse() == null ? event.getMessage() : event
                        .getResponse().getMsg());

            }

        }
    }

    //评论刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelsCommentEvent(NewTravelsCommentEvent event) {
        // Tag 0 is a new top-level comment, and tag 1 with a parent id is a reply; both raise the
        // shown count by one, e.g. "7" becomes "8". Tag 1 without a parent id changes nothing
        // here. The count must parse as an int. Before a detail has loaded there is no count.
        if (strategyDao == null) {
            return;
        }
        if (((Integer) event.getTag()) == 0) {
            int num = Integer.parseInt(strategyDao.getQaCount());
            num++;
            String lsCount = String.valueOf(num);
            strategyDao.setQaCount(lsCount);
            commentNum.setText(lsCount);
            // After the count is bumped, the comment list is fetched again so the new comment
            // appears in it.
            getCommentList();
        } else if (((Integer) event.getTag()) == 1) {
            if (!TextUtils.isEmpty(event.getParentId())) {
                int num = Integer.parseInt(strategyDao.getQaCount());
                num++;
                String lsCom = String.valueOf(num);
                strategyDao.setQaCount(lsCom);
                commentNum.setText(lsCom);
                // A reply is counted the same way as a top-level comment and also reloads the
                // list.
                getCommentList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsLikeResultEvevnt(AddTravelsLikeResultEvevnt event) {
        // The expected tag joins the like controller's hashCode and the strategy id as text, e.g.
        // "4711" and "88" give "471188", so results from other pages' controllers do not match.
        if (strategyDao != null && (String.valueOf(addLikeController.hashCode()) + strategyDao.getStrategyId()).equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus()
                    .equals("0")) {
                // The toggle follows the stored isLike, not the request that was sent: false with
                // count "5" becomes true and "6", and true with "6" becomes false and "5".
                if (!strategyDao.isLike()) {
                    strategyDao.setIsLike(true);
                    favorImg.setBackgroundResource(R.drawable.iv_favored);
                    int num = Integer.valueOf(strategyDao.getLikeCount());
                    num++;
                    String lsCount = String.valueOf(num);
                    strategyDao.setLikeCount(lsCount);
                    favorNum.setText(lsCount);
                    favorNum.setTextColor(getResources().getColor(R.color.holo_orange_light));
                } else {
                    strategyDao.setIsLike(false);
                    favorImg.setBackgroundResource(R.drawable.iv_favor);
                    int num = Integer.valueOf(strategyDao.getLikeCount());
                    num--;
                    String lsCount = String.valueOf(num);
                    strategyDao.setLikeCount(lsCount);
                    favorNum.setText(lsCount);
                    favorNum.setTextColor(getResources().getColor(R.color.btn_gray_normal));
                }
                // The like list is refetched after either change so the shown likers match the new
                // state.
                likeListController.getLikeList();
            } else {
                ToastUtil.showToast(event
                        .getResponse() == null ? event.getMessage() : event
                        .getResponse().getMsg());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Listeners were set on four views, and each is recognised by identity.
        if (v == addCommentBtn) {
            addQaController.show();
        } else if (v == favorContainer) {
            // The choice between cancelling and adding follows the loaded isLike; the icon and
            // count change only when AddTravelsLikeResultEvevnt comes back.
            if (strategyDao.isLike()) {
                addLikeController.cancelLike();
            } else {
                addLikeController.addLike();
            }
            AnalyticalProxy.onEvent(getContext(), "57");
        } else if (v == commentContainer) {
            // The travels id goes under "travelsid", the same intent key the Q&A list fragment
            // reads from its hosting activity.
            Intent intent = new Intent(getContext(), TravelsQAActivity.class);
            intent.putExtra("travelsid", mTravelsId);
            startActivity(intent);
            AnalyticalProxy.onEvent(getContext(), "58");
        } else if (v == shareContainer) {
            openShareView();
        }

    }

    public void openShareView() {
        // Sharing does nothing until a detail has loaded, since every share field comes from
        // strategyDao.
        if (strategyDao == null) return;
        String imgeUrl = strategyDao.getPicUrl();
        // The controller receives the share-count view from the action bar so it can update the
        // number itself.
        addShareController.setShareNumView((TextView)shareContainer.findViewById(R.id.share_num));
        addShareController.openShareView(strategyDao.getStrategyId(), strategyDao.getShareUrl(),
                imgeUrl, strategyDao.getStrategyName(), strategyDao.getDesc());
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying reloads only the detail; the like list and comments follow once the detail
        // succeeds.
        getStrategyDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is cleared and then nulled, so any use of them after onDestroy fails
        // fast instead of touching released state.
        addQaController.clear();
        addQaController  = null;
        likeListController.clear();
        likeListController = null;
        addLikeController.clear();
        addLikeController = null;
        // Pending like and detail jobs with these tags are cancelled before unregistering, so
        // their results are not delivered here.
        TravelboxApplication.getAppInstance().getJobManager()
                            .cancelJobsInBackground(null,
                                                    TagConstraint.ANY,
                                                    "add_travels_like_job_tag");
        TravelboxApplication.getAppInstance().getJobManager()
                            .cancelJobsInBackground(null,
                                                    TagConstraint.ANY,
                                                    "get_travels_detail_job_tag");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("\u6e38\u8bb0\u8be6\u60c5\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("\u6e38\u8bb0\u8be6\u60c5\u9875");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling only resets the index and posts no request; pulling stays disabled from
        // createContentView on.
        mPageIndex = 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPageIndex = 0;
    }

}
