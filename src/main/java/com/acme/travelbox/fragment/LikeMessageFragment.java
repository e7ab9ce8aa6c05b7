/*
 * Lists like notifications read locally through PushMessageUtils, in batches of mLimit, paged by
 * the creation time of the last item loaded. loadMessage reads a batch from lastMsgTime (0 meaning
 * start over), appends it to the adapter and moves lastMsgTime to the batch's last item; only
 * pull-up paging is offered, and it is turned off once a batch comes back short. refresh restarts
 * from 0, new likes pushed over the EventBus are inserted at the top, and rows can be swiped
 * sideways through ItemDragHelperCallback.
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
import com.acme.travelbox.bean.PushMessage.LikeMessageNotification;
import com.acme.travelbox.controller.LikeMessageAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.event.ReceiveNewLikeMessageEvent;
import com.acme.travelbox.util.PushMessageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class LikeMessageFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private LikeMessageAdapter mLikeMessageAdapter;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Batch size; a batch shorter than this is taken as the end of the data.
     */
    private int mLimit = 30;
    /**
     * Creation time of the last loaded item, used as the paging cursor; 0 or less means load from
     * the beginning and clear the list first.
     */
    private long lastMsgTime = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The adapter is created before the view, so the new-message subscriber can insert into it
        // even before the list is built.
        mLikeMessageAdapter = new LikeMessageAdapter(getActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_like_message, container, false);
        // Only pulling from the end is enabled; reloading from the beginning goes through refresh
        // instead.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mLikeMessageAdapter);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mLikeMessageAdapter);
        // No drag directions, and swipes toward start or end, so rows can only be swiped sideways.
        callback.setMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mPullToRefreshRecyclerView.getRefreshableView());
        return mPullToRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here so that the refresh list it updates already exists.
        loadMessage();
    }

    private void loadMessage() {
        List<LikeMessageNotification> likeMessageNotifications = PushMessageUtils.loadZanMessage(lastMsgTime, mLimit);
        // A cursor of 0 marks a fresh load, so existing rows are dropped before the batch is
        // added.
        if (lastMsgTime <= 0) {
            mLikeMessageAdapter.clear();
        }
        mLikeMessageAdapter.addAll(likeMessageNotifications);

        if (mPullToRefreshRecyclerView.isRefreshing()) {
            mPullToRefreshRecyclerView.onRefreshComplete();
        }

        // With mLimit 30, a batch of 12 switches the mode to DISABLED and pull-up paging stops.
        if (likeMessageNotifications.size() < mLimit) {
            mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // An empty batch leaves the cursor where it was.
        if (!likeMessageNotifications.isEmpty()) {
            lastMsgTime = likeMessageNotifications.get(likeMessageNotifications.size() - 1).getCreatedate();
        }
        if (isLoading()) {
            setLoading(false);
        }
        // The empty state is shown only when the adapter holds no rows after the batch is added.
        if (mLikeMessageAdapter.getItemCount() == 0) {
            setEmpty();
        }
    }


    public void refresh() {
        // Skipped when there is no view, since loadMessage updates the refresh list.
        if (getView() != null) {
            lastMsgTime = 0;
            loadMessage();
        }
    }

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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnReciveNewLikeMessageEvent(ReceiveNewLikeMessageEvent event) {
        if (mLikeMessageAdapter != null) {
            // New notifications go to position 0 so they appear at the top.
            mLikeMessageAdapter.add(0, event.getLikeMessageNotification());
        }
    }
}
