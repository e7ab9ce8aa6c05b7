/*
 * Shows one question-and-answer entry from a travel post as a list header and pages its replies
 * beneath it in a pull-to-refresh list. The entry bean and travel id come from the hosting
 * activity's intent in onCreate, so that activity must supply "qabean"; the header, the reply
 * button text and every request read from it. getCommentList queues a background job for page
 * mPageIndex. The result comes back as an EventBus event handled on the main thread, which clears
 * the adapter for page zero, appends the replies and advances the index. A new-comment event with
 * tag 2 or 3 restarts from page zero.
 */
package com.acme.travelbox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.TravelsQADetailBean;
import com.acme.travelbox.bean.request.GetTravelsQADetailRequest;
import com.acme.travelbox.controller.AddTravelsQADialogController;
import com.acme.travelbox.controller.TravelsQADetailAdapter;
import com.acme.travelbox.event.GetTravelsQADetailResultEvevnt;
import com.acme.travelbox.event.NewTravelsCommentEvent;
import com.acme.travelbox.job.GetTravelsQADetailJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class TravelsQADetailFragment extends LoadingFragment
        implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Page size sent with every request; a first page shorter than this ends paging.
     */
    private final int mPageCount = 12;
    /**
     * Zero-based index of the next page to request; only a successful result advances it, and
     * resetting it to zero makes the next result replace the list instead of appending.
     */
    private int mPageIndex;
    private PullToRefreshListView commentList;
    private TravelsQADetailAdapter mAdapter;
    private String mTravelsId;
    private TravelsCommentBean qaBean;
    private AddTravelsQADialogController controller;
    private View header;
    private HeaderImageView userIcon;
    private TextView userComment, userName, publishTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so result and comment events reach this instance
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        qaBean = getActivity().getIntent().getParcelableExtra("qabean");
        mTravelsId = getActivity().getIntent().getStringExtra("travelsid");

        // Dialog controller used when the header is tapped; 3 is also one of the two tag values
        // that onNewCommentEvent reloads on.
        controller = new AddTravelsQADialogController(getActivity(), 3);
        controller.setTravelsId(mTravelsId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_travels_qa_detail, container, false);
        commentList = (PullToRefreshListView) root.findViewById(R.id.comment_list);
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        commentList.setOnRefreshListener(this);
        // Must run after commentList is assigned, since the header is inflated against it, and
        // before the header's layout params are replaced below.
        initHeaderView();

        TextView addCommentBtn = (TextView) root.findViewById(R.id.add_comment_btn);
        mAdapter = new TravelsQADetailAdapter(getActivity(), addCommentBtn, mTravelsId, qaBean);

        // Prompt naming the author of the entry being answered; the same text becomes the dialog
        // hint in onClick.
        addCommentBtn.setText("回复" + qaBean.getNickName() + ":");

        // The header lives in the inner ListView rather than in commentList, which it was inflated
        // against, so it gets AbsListView params that match the parent's width and height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        header.setLayoutParams(lp);

        ListView listView = commentList.getRefreshableView();
        listView.setDivider(getContext().getResources().getDrawable(R.drawable.divider_margin_13dp));
        // The header is added before the adapter is set, which older ListView versions require; it
        // sits above the replies and is not one of mAdapter's items.
        listView.addHeaderView(header);
        commentList.setAdapter(mAdapter);

        // Requests page zero as soon as the view exists.
        getCommentList();
        return root;
    }

    private void initHeaderView() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.travels_qa_detail_header, commentList, false);
        userIcon = (HeaderImageView) header.findViewById(R.id.user_icon);
        userComment = (TextView) header.findViewById(R.id.user_comment);
        userName = (TextView) header.findViewById(R.id.user_name);
        publishTime = (TextView) header.findViewById(R.id.comment_time);
        header.setOnClickListener(this);

        if (!TextUtils.isEmpty(qaBean.getHeadPicurl())){
            userIcon.setImageURI(Uri.parse(qaBean.getHeadPicurl()));
        }else {
            userIcon.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        userName.setText(qaBean.getNickName());
        userComment.setText(qaBean.getComment());
        publishTime.setText(qaBean.getDate());
        // Any fame id other than "-1", null included, marks the icon.
        userIcon.setDaren(!"-1".equals(qaBean.getFameId()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsQADetailResult(GetTravelsQADetailResultEvevnt event) {

        // Ends the refresh indicator for both success and failure before the result is inspected.
        commentList.onRefreshComplete();

        // A state of zero is taken to mean a response is present; a status string of "0" marks a
        // successful response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {

            List<TravelsQADetailBean> mQAContentList = event.getResponse().getTravelsQADetailList();
            // Paging stops on a missing list, or when the first page holds fewer than 12 items. A
            // first page of 5 replies disables both pulls, while a short later page leaves them
            // enabled, and the next empty page only shows the no-more-data toast.
            boolean noMoreData = (mQAContentList == null || (mPageIndex == 0 && mQAContentList.size() < mPageCount));
            if (noMoreData) {
                commentList.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            if (mQAContentList == null) {
                mQAContentList = Collections.emptyList();
            }

            if (mAdapter.getCount() > 0 && mQAContentList.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.nomore_data);
            }
            // A page-zero result, whether from the first load or from a reload after a new
            // comment, replaces whatever the list showed.
            if (mPageIndex == 0) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            // Advanced even when the page is empty, so a further pull-up asks for the page after
            // it.
            ++mPageIndex;
            if (mQAContentList.size() > 0) {
                mAdapter.addAll(mQAContentList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                // Only an empty first load shows the empty state; an empty later page keeps the
                // existing replies.
                if (mAdapter.getCount() == 0) {
                    setEmpty();
                }
            }
        } else {

            setDefaultErrorMessage();
            // Prefers the response's own message and falls back to the event's message when no
            // response arrived.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewCommentEvent(NewTravelsCommentEvent event) {
        // Tags 2 and 3 reload the replies from page zero; any other tag is ignored here.
        if ((int) event.getTag() == 2 ||
                (int) event.getTag() == 3) {
            mPageIndex = 0;
            getCommentList();
        }
    }

    private void getCommentList() {
        GetTravelsQADetailRequest request = new GetTravelsQADetailRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        request.setQAId(qaBean.getQAId());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetTravelsQADetailJob(request));
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("动态详情留言页");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("动态详情留言页");
    }

    @Override
    protected void onRetry() {
        // Asks again for the page at the current index, which a failure never advances, and shows
        // the loading state.
        getCommentList();
        setLoading(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Fetches mPageIndex, which the last successful result already advanced to the next page.
        getCommentList();
    }

    @Override
    public void onClick(View view) {
        // The header is the only view given this listener, so the dialog opens only if the
        // header's root carries this id; the reply is attached to this entry through its id as
        // parent.
        if (view.getId() == R.id.travels_header_qa_view) {
            controller.setParentId(qaBean.getQAId());
            controller.show();
            controller.setHint("回复" + qaBean.getNickName() + ":");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the dialog controller and the adapter, cancels queued jobs carrying these two
        // tags, then stops receiving events.
        controller.clear();
        controller = null;
        mAdapter.destory();
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_fame_qa_list_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "delete_comment_fame_job_tag");
        EventBus.getDefault().unregister(this);
    }

}
