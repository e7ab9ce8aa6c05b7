/*
 * Shows a paged list of lives in a pull-to-refresh RecyclerView, switching between a normal
 * listing and a keyword search that share one adapter. Both modes queue a GetLiveListJob tagged
 * "1" (NORMAL_LOAD) or "2" (SEARCH_LOAD); both subscribers receive every GetLiveListResultEvevnt
 * and each keeps only its own tag. The normal list pages with pageIndex and search with
 * mSearchPageIndex; an index of 0 makes the matching handler replace the adapter contents.
 * isSearchPage decides which mode the pull gestures use, and the search-bar callbacks at the end
 * enter or leave search. Other EventBus events open a chat after joining a live, reload after a
 * new live is added, and remove deleted lives.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.LiveBean;
import com.acme.travelbox.bean.request.GetLiveListRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.controller.ChatLiveAdapter;
import com.acme.travelbox.event.AddLiveSuccEvent;
import com.acme.travelbox.event.GetLiveListResultEvevnt;
import com.acme.travelbox.event.JoinGroupLiveResultEvent;
import com.acme.travelbox.event.LiveDeleteSuccEvent;
import com.acme.travelbox.job.GetLiveListJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * 一起玩直播页面
 */
public class LiveFragment extends UnifySearchLoadingFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * 正常加载数据
     */
    public static final int NORMAL_LOAD = 1;

    /**
     * 搜索加载数据
     */
    public static final int SEARCH_LOAD = 2;

    /**
     * Items per page for both normal and search requests.
     */
    private int pageCount = 10;

    /**
     * Next page of the normal list; reset to 0 to reload from the start, advanced by each
     * successful normal result.
     */
    private int pageIndex;

    /**
     * True while this page is selected; it gates the page-timing calls in onResume and onPause.
     */
    private boolean isSelected;

    private ChatLiveAdapter mAdapter;

    PullToRefreshRecyclerView liveListView;

    /** 是否搜索页 */
    private boolean isSearchPage = false;

    /** 搜索关键字 */
    private String searchText;

    /**
     * Next page of search results; set to 0 whenever a new search begins or the keyword text
     * changes.
     */
    private int mSearchPageIndex = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built so the result of the request sent from
        // createContentView is received; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        liveListView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_chat_live, container, false);
        liveListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new ChatLiveAdapter(getActivity());
        liveListView.getRefreshableView().setAdapter(mAdapter);
        liveListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        liveListView.setOnRefreshListener(this);
        // Loads the first normal page as soon as the adapter is attached.
        getLiveList();
        return liveListView;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Pull-down restarts the active mode from page 0.
        if (isSearchPage) {
            mSearchPageIndex = 0;
            startSearch(searchText);
        } else {
            pageIndex = 0;
            getLiveList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up fetches the next page of the active mode, using that mode's current index.
        if (isSearchPage) {
            startSearch(searchText);
        } else {
            getLiveList();
        }
    }


    /**
     * 查询直播列表
     */
    public void getLiveList() {
        GetLiveListRequest request = new GetLiveListRequest();
        // An empty live name requests the unfiltered list.
        request.setLiveName("");
        request.setPageCount(pageCount);
        request.setPageIndex(pageIndex);
        // Tag "1" routes the result to onGetLiveListResultEvevnt.
        GetLiveListJob job = new GetLiveListJob(request, String.valueOf(NORMAL_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * 重置页码并重新加载直播列表
     */
    public void getInitLiveList() {
        // Same request as getLiveList, but page 0 is forced first, so its result clears the
        // adapter.
        pageIndex = 0;
        GetLiveListRequest request = new GetLiveListRequest();
        request.setLiveName("");
        request.setPageCount(pageCount);
        request.setPageIndex(pageIndex);
        GetLiveListJob job = new GetLiveListJob(request, String.valueOf(NORMAL_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * 搜索
     *
     * @param keyword
     *         关键词
     */
    public void doSearch(String keyword) {
        GetLiveListRequest request = new GetLiveListRequest();
        request.setPageCount(pageCount);
        request.setPageIndex(mSearchPageIndex);
        request.setLiveName(keyword);
        // Tag "2" routes the result to onSearchResult, which advances mSearchPageIndex.
        GetLiveListJob job = new GetLiveListJob(request, String.valueOf(SEARCH_LOAD));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Stores the mode and keyword so pull gestures and retry can repeat the search. It sets
     * pageIndex to 0 and sends mSearchPageIndex unchanged; callers starting a new search zero that
     * one first.
     */
    private void startSearch(String keyword) {
        isSearchPage = true;
        this.searchText = keyword;
        pageIndex = 0;
        doSearch(keyword);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetLiveListResultEvevnt(GetLiveListResultEvevnt result) {
        // Every GetLiveListResultEvevnt reaches both subscribers; this one takes only tag "1".
        if (!String.valueOf(NORMAL_LOAD).equals(result.getTag())) {
            return;
        }
        // Ends the pull indicator on success and failure alike.
        liveListView.onRefreshComplete();
        if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
            List<LiveBean> liveList = result.getResponse().getLiveList();
            boolean noMoreData = false;
            // There is no more data when the list is null or the first page came back short; for
            // example, 7 items on page 0 with pageCount 10 gives true, while a short later page
            // gives false.
            noMoreData = liveList == null
                    || (pageIndex == 0 && liveList.size() < pageCount);
            if (liveList == null) {
                liveList = Collections.emptyList();
            }

            if (noMoreData) {
                // PULL_FROM_START leaves only pull-down refresh; BOTH restores pull-up paging.
                liveListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                liveListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // Page 0 replaces the current rows; an empty later page with rows already shown gets a
            // no-more-data toast.
            if (pageIndex == 0) {
                mAdapter.clear();
            } else if (mAdapter.getItemCount() > 0 && liveList.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.nomore_data);
            }
            // Advances even for an empty page.
            pageIndex += 1;
            if (liveList.size() > 0) {
                mAdapter.addAll(liveList);
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getItemCount() == 0) {
                // An empty result with no rows shows the empty state.
                setEmpty();
            }
        } else {
            // A failure always toasts, using the server message or, without a response, the event
            // message; the error view with retry appears only when nothing is listed.
            ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
            if (mAdapter.getItemCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry asks for the current normal page again.
                        getLiveList();
                    }
                });
            }
        }
    }

    /**
     * 搜素返回
     *
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchResult(GetLiveListResultEvevnt result) {
        // Only search results, tagged "2", are handled here.
        if (String.valueOf(SEARCH_LOAD).equals(result.getTag())) {
            liveListView.onRefreshComplete();

            if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
                List<LiveBean> liveList = result.getResponse().getLiveList();
                if (liveList == null) {
                    liveList = Collections.emptyList();
                }

                // A search index of 0 replaces the rows, so each new search starts a fresh list.
                if (mSearchPageIndex == 0) {
                    mAdapter.clear();
                } else if (mAdapter.getItemCount() > 0 && liveList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // The search index advances independently of pageIndex, even for an empty page.
                mSearchPageIndex += 1;
                if (liveList.size() > 0) {
                    mAdapter.addAll(liveList);
                    mAdapter.notifyDataSetChanged();
                    setLoading(false);
                } else if (mAdapter.getItemCount() == 0) {
                    setEmpty();
                }
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
                if (mAdapter.getItemCount() == 0) {
                    setDefaultErrorMessage(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Retry repeats the stored keyword at the current search index.
                            startSearch(searchText);
                        }
                    });
                }
            }
        }
    }

    /**
     * 加入群组并进入聊天界面
     *
     * @param event
     *         群组信息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinLiveResultEvent(JoinGroupLiveResultEvent event) {
        // Progress is hidden whatever the outcome; the chat opens only when
        // CommonResponseProcessUtil.process accepts the event and the response type is "0".
        hideProgress();
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            if ("0".equals(event.getResponse().getType())) {
                // The cast means the event's tag has to be the LiveBean of the live that was
                // joined.
                LiveBean bean = (LiveBean) event.getTag();

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                // Group info handed to ChatActivity: current user, the live's id, owner, name,
                // avatar and chat group id, marked as a live chat.
                ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
                chatGroupNickName.setCurUserId(UserInfo.getUId());
                chatGroupNickName.setGroupSourceId(bean.getLiveId());
                chatGroupNickName.setGroupType(EaseConstant.TO_CHAT_LIVE_TYPE);
                chatGroupNickName.setUserId(bean.getUserId());
                chatGroupNickName.setGroupNickName(bean.getLiveName());
                chatGroupNickName.setGroupAvtar(bean.getHeadPicurl());
                chatGroupNickName.setGroupId(bean.getHxGroupId());
                intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                // The chat group id is also the chat's target id for this group conversation.
                intent.putExtra(EaseConstant.EXTRA_USER_ID, bean.getHxGroupId());
                bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getContext(), R.string.join_group_live_chat_fail_text);
            }
        }
    }

    /**
     * 更新新建直播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddLiveSuccEvent(AddLiveSuccEvent event) {
        // A newly added live makes the normal list reload from page 0.
        pageIndex = 0;
        getLiveList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported only while this page is selected.
        if (isSelected) {
            AnalyticalProxy.onPageStart("\u4e00\u8d77\u73a9\u76f4\u64ad\u5217\u8868\u9875");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("\u4e00\u8d77\u73a9\u76f4\u64ad\u5217\u8868\u9875");
        }
    }


    @Override
    public void onFragmentFirstSelected() {
        // Marks the page selected so later onResume and onPause calls report timing, and starts it
        // now.
        isSelected = true;
        AnalyticalProxy.onPageStart("\u4e00\u8d77\u73a9\u76f4\u64ad\u5217\u8868\u9875");
    }


    @Override
    public void onFragmentSelected() {
        // Records an analytics event on each later selection before starting page timing.
        AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "AgentCommentList");
        isSelected = true;
        AnalyticalProxy.onPageStart("\u4e00\u8d77\u73a9\u76f4\u64ad\u5217\u8868\u9875");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        // Clears the flag so onResume and onPause stop reporting once the page is deselected.
        isSelected = false;
        AnalyticalProxy.onPageEnd("\u4e00\u8d77\u73a9\u76f4\u64ad\u5217\u8868\u9875");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending jobs tagged get_live_list_job_tag in the background.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_live_list_job_tag");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除直播成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveDeleteSuccEvent(LiveDeleteSuccEvent event) {

        // Rows whose live id equals the deleted id are removed, and the adapter is refreshed after
        // each removal.
        for (int index = 0; index < mAdapter.getItemCount(); index++) {
            LiveBean bean = mAdapter.getItem(index);
            if (bean.getLiveId().equals(event.getLiveId())) {
                mAdapter.remove(index);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void backClick() {
        // Leaving search resets both counters and reloads the normal list from page 0.
        isSearchPage = false;
        mSearchPageIndex = 0;
        pageIndex = 0;
        getLiveList();
    }

    @Override
    public void startSearchClick(String s) {
        // A search from the button starts at the first result page.
        mSearchPageIndex = 0;
        startSearch(s);
    }

    @Override
    public void onEditorTextChanged() {
        // After any keyword change, the next search starts at page 0.
        mSearchPageIndex = 0;
    }

    @Override
    public void onOnEditorActionClick(String s) {
        // The editor's action key starts a search the same way as the button.
        mSearchPageIndex = 0;
        startSearch(s);
    }
}
