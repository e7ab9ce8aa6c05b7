/*
 * Lists locally stored notification messages in pages of up to 30, using lastMsgTime as a paging
 * cursor. A pull from the end loads the next page, and a page shorter than the limit turns pulling
 * off. Messages arriving later through EventBus are inserted at the top of the same adapter. Rows
 * can be swiped in either horizontal direction through ItemDragHelperCallback, and refresh()
 * resets the cursor to reload from the first page.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.PushMessage.BaseNotificationMessage;
import com.acme.travelbox.controller.NotificationMessageAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.event.ReceiveNewNotificationEvent;
import com.acme.travelbox.util.PushMessageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class NotificationMessageFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    NotificationMessageAdapter mAdapter;
    /**
     * Page size, which also serves as the threshold for detecting the last page.
     */
    private int mLimit = 30;
    /**
     * Creation date of the last loaded message. A value of 0 or less means the next load starts
     * over and clears the list.
     */
    private long lastMsgTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The adapter is created before any view exists, so the event handler and
        // createContentView share one instance.
        mAdapter = new NotificationMessageAdapter(getActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout
                .fragment_notification_message_fragment, container, false);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mAdapter);
        // Drag flags of 0 and swipe flags of START and END allow horizontal swipes but no
        // reordering by drag.
        callback.setMovementFlags(0, ItemTouchHelper.END | ItemTouchHelper.START);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mPullToRefreshRecyclerView.getRefreshableView());
        return mPullToRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads here rather than in onCreate because loadMessage touches
        // mPullToRefreshRecyclerView, which exists only after createContentView.
        loadMessage();
    }

    /**
     * Reads a page synchronously on the calling thread and appends it to the adapter. Example:
     * with a limit of 30, a call that returns 12 messages sets the mode to DISABLED, so no further
     * pulls happen, and moves the cursor to the 12th message's creation date.
     */
    void loadMessage() {
        List<BaseNotificationMessage> BaseNotificationMessages = PushMessageUtils.loadNotificationMessage
                (lastMsgTime, mLimit);
        // A reset cursor means this is a fresh load, so the rows from before are dropped before
        // the new page is added.
        if (lastMsgTime <= 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(BaseNotificationMessages);
        // Ends the pull animation when this load was started by a pull from the end.
        if (mPullToRefreshRecyclerView.isRefreshing()) {
            mPullToRefreshRecyclerView.onRefreshComplete();
        }
        if (BaseNotificationMessages.size() < mLimit) {
            mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        if (!BaseNotificationMessages.isEmpty()) {
            // The next page continues from the last item of this page. An empty page leaves the
            // cursor where it was.
            lastMsgTime = BaseNotificationMessages.get(BaseNotificationMessages.size() - 1).getCreatedate();
        }
        if (isLoading()) {
            setLoading(false);
        }
        // The empty state depends on the whole adapter, so an empty later page does not hide rows
        // that were already loaded.
        if (mAdapter.getItemCount() == 0) {
            setEmpty();
        }
    }

    /**
     * The getView check keeps loadMessage from touching a view that has not been created or has
     * been destroyed.
     */
    public void refresh() {
        if (getView() != null) {
            lastMsgTime = 0;
            loadMessage();
        }
    }


    /**
     * Left empty because the mode is PULL_FROM_END or DISABLED, neither of which triggers a pull
     * from the start.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.destory();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnReciveNewLikeMessageEvent(ReceiveNewNotificationEvent event) {
        if (null != mAdapter) {
            mAdapter.add(0, event.getMessage());
        }
    }
}
