/*
 * Loads the member list of a live stream page by page and pushes the results into a DataEditable
 * list. Pull-to-refresh callbacks move mPageIndex and queue a BaseRequestJob, and the matching
 * GetLiveMemberResultEvent comes back on the main thread, where it is filtered by search key and
 * then merged into the bound list. Page 0 replaces the list, later pages append, and a short page
 * marks the end. A failed load rolls mPageIndex back, using mLastPageIndex when the failure was a
 * pull-down. The constructor registers with EventBus, and clear unregisters it.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.bean.request.GetLiveMemberRequest;
import com.acme.travelbox.dao.LiveMemberDao;
import com.acme.travelbox.event.BaseResponseEvent;
import com.acme.travelbox.event.DeleteLiveMemberResultEvent;
import com.acme.travelbox.event.GetLiveMemberResultEvent;
import com.acme.travelbox.fragment.MemberManagerFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.myinterface.Clearable;
import com.acme.travelbox.myinterface.DataEditable;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MemberListController implements PullToRefreshBase.OnRefreshListener2, Clearable {
    private boolean isEnd;// 是否最后一页
    private String mLiveId;
    private PullToRefreshBase mRefreshView;
    private DataEditable<SimpleUserInfoBean> mDataEditable;
    private int mLastPageIndex;
    private View mHeader;
    /**
     * Page size sent with each request, also used by onResultEvent to decide whether the last page
     * was reached.
     */
    private final int Count = 20;
    private Context mContext;

    /**
     * Zero-based index of the page most recently requested.
     */
    private int mPageIndex = 0;
    /**
     * Empty means the plain member list; a non-empty value means a search, and events tagged with
     * a different key are dropped.
     */
    private String mKey = "";

    public MemberListController(Context context, String liveId, DataEditable<SimpleUserInfoBean> dataEditable) {
        mDataEditable = dataEditable;
        mLiveId = liveId;
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * A search always restarts from page 0, while the plain list loads only if no page beyond 0
     * was requested and the end has not been reached.
     */
    public void start() {
        if (!TextUtils.isEmpty(mKey)) {
            mPageIndex=0;
            isEnd = false;
            loadMembers();
        } else if (mPageIndex == 0 && !isEnd) {
            loadMembers();
        }
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * Both branches send the same request, but a search also sets the key on it and tags the job
     * with it, which is how onGetClubMemberResult tells search results from list results.
     */
    private void loadMembers() {
        if (TextUtils.isEmpty(mKey)) {
            GetLiveMemberRequest request = new GetLiveMemberRequest();
            request.setLiveId(mLiveId);
            request.setPageIndex(mPageIndex);
            request.setPageCount(Count);
            BaseRequestJob getclubMembersJob = new BaseRequestJob(request, new GetLiveMemberResultEvent(), GetLiveMemberRequest.class.getSimpleName());
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getclubMembersJob);
        } else {
            GetLiveMemberRequest request = new GetLiveMemberRequest();
            request.setLiveId(mLiveId);
            request.setPageIndex(mPageIndex);
            request.setPageCount(Count);
            request.setKey(mKey);
            BaseRequestJob getclubMembersJob = new BaseRequestJob(request, new GetLiveMemberResultEvent(), GetLiveMemberRequest.class.getSimpleName());
            getclubMembersJob.setTag(mKey);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getclubMembersJob);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetClubMemberResult(GetLiveMemberResultEvent event) {
        // 取消搜索的加载，防止对成员列表的干扰
        if ((event.getTag() == null && TextUtils.isEmpty(mKey)) || mKey.equals(event.getTag())) {
            if (mRefreshView != null) {
                mRefreshView.onRefreshComplete();
            }
        } else {
            // 如果不是试图刷布界面，那么就不处理
            return;
        }

        // Only events for the current mode reach here; results of an older search or of the plain
        // list while searching are dropped above.
        onResultEvent(event);
    }

    /**
     * Package-private, and it takes the base event type; here it is called from
     * onGetClubMemberResult.
     */
    void onResultEvent(BaseResponseEvent<LiveMemberDao> event) {
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();
        }

        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A missing list or a size other than 20 sets isEnd, counted before the admin is taken
            // out. For example, 20 members means more may follow, and 13 means the end.
            isEnd = event.getResponse().getMembers() == null || event.getResponse().getMembers().size() != Count;
            // On the first untagged page, the first member is the admin; get(0) needs a non-empty
            // list. The admin is taken out of the list only for a MemberManagerFragment, and the
            // header is created only once, while mHeader is null.
            if (event.getTag() == null && mPageIndex == 0 && event.getResponse().getMembers() != null
                    && !event.getResponse().getMembers().isEmpty()) {
                SimpleUserInfoBean adminInfo = event.getResponse().getMembers().get(0);
                if (mDataEditable instanceof MemberManagerFragment) {
                    event.getResponse().getMembers().remove(0);
                    if (mHeader == null) {
                        mHeader = createHeader(adminInfo);
                        ((MemberManagerFragment) mDataEditable).addHeader(mHeader);
                    }
                }
            }

            // Page 0, whether the first load or a pull-down, replaces the list and turns pull-up
            // back on after it was switched off at the end.
            if (mPageIndex == 0) {
                mDataEditable.getBindData().clear(); // 每页的第一页为重刷列表
                if (mRefreshView != null)
                    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (event.getResponse().getMembers() != null) {
                mDataEditable.getBindData().addAll(event.getResponse().getMembers());
            }
            // Called on every successful page, even when the member list is null, so the view
            // redraws after a page-0 clear.
            mDataEditable.notifyDataSetChanged();

        } else {
            // The toast shows the event message when there is no response body and the server
            // message otherwise.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            // 恢复 mPageIndex
            mPageIndex = (mPageIndex == 0 ? mLastPageIndex : mPageIndex - 1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeleteMemeberResultEvent(DeleteLiveMemberResultEvent event) {
        // The tag is the removed user's id; untagged delete events are ignored.
        String uid = (String) event.getTag();
        if (uid == null) {
            return;
        }
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A probe bean carrying only the UID is matched against the list through
            // SimpleUserInfoBean's equals.
            SimpleUserInfoBean info = new SimpleUserInfoBean();
            info.setUID(uid);
            List<SimpleUserInfoBean> list = mDataEditable.getBindData();
            if (list.contains(info)) {
                list.remove(info);
                mDataEditable.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Saved so a failed pull-down can restore the page it started from.
        mLastPageIndex = mPageIndex;
        mPageIndex = 0;
        loadMembers();
        mRefreshView = refreshView;
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        mRefreshView = refreshView;
        // At the end, no request is sent; after half a second the spinner stops and pull-up is
        // switched off until a page-0 load turns it back on.
        if (!isEnd) {
            mPageIndex++;
            loadMembers();
        } else {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 500);
        }
    }

    @Override
    public void clear() {
        // Must be called when the screen goes away, because the constructor registered this with
        // EventBus.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Builds the header row for the admin taken from the first page, inflated without a parent
     * because MemberManagerFragment adds it to the list itself.
     */
    private View createHeader(final SimpleUserInfoBean simpleUserInfoBean) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.member_manager_header, null, false);

        String headerUrl = UserInfo.getHeadUrl();
        if (!TextUtils.isEmpty(headerUrl)) {
            SimpleDraweeView header = (SimpleDraweeView) v.findViewById(R.id.member_header);
            header.setImageURI(simpleUserInfoBean.getHeadUrl());
        }

        TextView name = (TextView) v.findViewById(R.id.member_name);
        name.setText(simpleUserInfoBean.getNickName());
        return v;
    }
}
