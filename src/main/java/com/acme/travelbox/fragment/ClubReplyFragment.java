/*
 * Shows the user's messages in a paged pull-to-refresh list. Tapping a message opens a related
 * screen, a confirmed long press deletes one message, and a title-bar button clears them all. Each
 * request is queued on the application's job manager, and its result comes back as an EventBus
 * event handled on the main thread, so the fragment stays registered from onCreate to onDestroy.
 * mPageIndex is the paging cursor shared by the load and result methods: a pull from the top
 * resets it to zero so the next result replaces the list, and each successful load advances it by
 * one. A delete job carries the adapter position as its tag, and the result handler removes that
 * row.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ConsultationActivity;
import com.acme.travelbox.activity.FameActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.MessageBean;
import com.acme.travelbox.bean.request.CleanMessageRequest;
import com.acme.travelbox.bean.request.DeleteMessageRequest;
import com.acme.travelbox.bean.request.GetUserMessageRequest;
import com.acme.travelbox.controller.MessageAdapter;
import com.acme.travelbox.event.CleanMessageResultEvent;
import com.acme.travelbox.event.DeleteMessageResultEvent;
import com.acme.travelbox.event.GetUserMessageResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.CleanMessageJob;
import com.acme.travelbox.job.GetUserMessageJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ClubReplyFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private ImageView backBtn;
    private PullToRefreshListView mMessageList;
    private MessageAdapter mAdapter;
    /**
     * Page size sent with every request; a result of any other size is taken as the last page.
     */
    private final int mPageCount = 20;
    /**
     * Zero-based page to fetch next; while it is zero, the next successful result replaces the
     * adapter's content instead of appending to it.
     */
    private int mPageIndex = 0;
    private TextView titleText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before createContentView queues the first load ensures that load's result
        // event can be delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_club_reply, container, false);
         mMessageList = (PullToRefreshListView) layout.findViewById(R.id.message_list);
        // Only pulling from the end is enabled at first; each load result sets the mode again from
        // the page size.
        mMessageList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mMessageList.setShowIndicator(false);
        mMessageList.setOnRefreshListener(this);
        mAdapter = new MessageAdapter();
        mMessageList.setAdapter(mAdapter);
        mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageBean bean = (MessageBean) parent.getItemAtPosition(position);
                String msgType = bean.getType();
                Intent intent = new Intent();
                // Type "1" opens the consultation screen for the id in getExtraId, and types "2"
                // and "3" open the fame screen; any other type leaves the intent without a
                // component, so nothing is started.
                if ("1".equals(msgType)) {
                    intent.setClass(getActivity(), ConsultationActivity.class).putExtra("activityId", bean.getExtraId());
                }else if ("2".equals(msgType) || "3".equals(msgType)){
                    FameBean famebean = new FameBean();
                    famebean.setFameId(bean.getDarenId());
                    // For type "3" the fame user is the current user's id; for type "2" it is the
                    // id carried by the message.
                    famebean.setFameUserId("3".equals(msgType)?UserInfo.getUId():bean.getExtraId());
                    intent.putExtra("defaultPosition",1);
                    intent.setClass(getActivity(), FameActivity.class).putExtra("famebean",famebean);
                }
                if (intent.getComponent() != null)
                    startActivity(intent);
            }
        });
        // This listener is set on the inner ListView, so its position counts header views, unlike
        // the click handler above, which reads its item through the parent.
        mMessageList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new EaseAlertDialog(getActivity(),null,
                        "删除这条消息?",null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed){
                            showProgress("", false);
                            // list positions include header views; the adapter's do not
                             int realPosition = position - mMessageList.getRefreshableView().getHeaderViewsCount();
                            // With one header view, a long press at list position 3 maps to
                            // adapter item 2, whose ID and type go into the delete request.
                            MessageBean messageBean = mAdapter.getItem(realPosition);
                            DeleteMessageRequest request = new DeleteMessageRequest();
                            request.setID(messageBean.getID());
                            request.setType(messageBean.getType());
                            BaseRequestJob job = new BaseRequestJob(request,new DeleteMessageResultEvent(),DeleteMessageRequest.class.getSimpleName());
                            // The adapter index travels as the job tag so that
                            // onDeleteMsgResultEvent can remove the same row once the server
                            // confirms.
                            job.setTag(realPosition);
                            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                        }
                    }
                },true).show();
                // Returning true consumes the long press so that it is not also handled as a
                // click.
                return true;
            }
        });
        // The first page is requested as soon as the views exist, and its result arrives through
        // onGetUserMessageResult.
        loadMessageList();
        return layout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        titleText.setText(R.string.notification);
        backBtn.setOnClickListener(this);
        // initTitle adds a new view to the title bar container each time it runs.
        initTitle();
    }
    private void loadMessageList(){
        GetUserMessageRequest request = new GetUserMessageRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        GetUserMessageJob job = new GetUserMessageJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserMessageResult(GetUserMessageResultEvent event) {
        // Stops the refresh indicator whether the load succeeded or failed.
        mMessageList.onRefreshComplete();
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            // A short page, such as 7 of 20, leaves only pull-from-start for refreshing. A full
            // page of 20 enables both directions, so pulling from the end loads the next page.
            mMessageList.setMode(event.getResponse().getMessageList().size() != mPageCount ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            if(mPageIndex == 0) {
                mAdapter.clear();
            }
            // The cursor advances on every successful response, including one with no messages.
            mPageIndex ++;
            if (event.getResponse().getMessageList() != null &&
                    event.getResponse().getMessageList().size() > 0) {
                mAdapter.addAll(event.getResponse().getMessageList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }
        } else {
            // With nothing on screen, the error view offers a retry that reloads the current page.
            // Otherwise the existing rows stay, and only a toast reports the failure.
            if(mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessageList();
                    }
                });
            } else {
                // Prefers the server's message and falls back to the event's own message when
                // there is no response.
                ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeleteMsgResultEvent(DeleteMessageResultEvent event){
        hideProgress();
        // The row is removed only when CommonResponseProcessUtil.process reports success; progress
        // is hidden in either case.
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            // The tag is the adapter index set by the long-press handler when the job was queued.
            int position = (Integer) event.getTag();
            mAdapter.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to zero makes the coming result replace the list instead of appending to it.
        mPageIndex = 0;
        loadMessageList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches the page at the current cursor, which the last successful load already advanced.
        loadMessageList();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            getActivity().finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, so each visible period is reported as a
        // pair.
        AnalyticalProxy.onPageStart("俱乐部回复页面");
    }
    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("俱乐部回复页面");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so no result events reach the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initTitle(){
        ViewGroup mViewGroup = (ViewGroup) getView().findViewById(R.id.title_bar_right_container);
        // The inflated view becomes the button that clears every message.
        View mRightView = LayoutInflater.from(mViewGroup.getContext()).inflate(R.layout.title_notify_message, null);
        mViewGroup.addView(mRightView);
        mViewGroup.setVisibility(View.VISIBLE);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanMessageRequest request = new CleanMessageRequest();
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CleanMessageJob(request));
                // The progress shown here is hidden in OnCleanResultEvent once the clean job
                // reports back.
                showProgress("", false);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnCleanResultEvent(CleanMessageResultEvent event){
        hideProgress();
        // On success the list is emptied locally and the empty state is shown without reloading
        // from the server.
        if (CommonResponseProcessUtil.process(getContext(), event)) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            setEmpty();
        }
    }
}
