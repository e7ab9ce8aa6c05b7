/*
 * Shows the travel-note comment messages kept on the device through PushMessageUtils. They load in
 * batches of 30, and the creation time of the last loaded message is the cursor for the next
 * batch. Pull-up loads the next batch, and refresh() starts again from cursor 0. New messages
 * posted on EventBus are put at the top, and rows take horizontal swipe flags through
 * ItemTouchHelper.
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
import com.acme.travelbox.bean.PushMessage.TravelNoteComment;
import com.acme.travelbox.controller.TravelNoteMessageAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.event.ReceiveNewTravelCommentMessageEvent;
import com.acme.travelbox.util.PushMessageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TravelNoteMessageFragment extends LoadingFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private TravelNoteMessageAdapter mTravelNoteMessageAdapter;


    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Batch size. A batch shorter than this turns pulling off, since no older messages are
     * expected.
     */
    private int mLimit = 30;
    /**
     * Paging cursor; 0 means start from the beginning and clear the list first.
     */
    private long lastMsgTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mTravelNoteMessageAdapter = new TravelNoteMessageAdapter(getActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) inflater.inflate(R.layout.fragment_like_message, container, false);
        // Only pulling from the end is enabled, to load more. The pull-down handler is empty.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(mTravelNoteMessageAdapter);

        ItemDragHelperCallback mTouchCallback = new ItemDragHelperCallback(mTravelNoteMessageAdapter);
        // Passes 0 and the START|END directions to the callback, so dragging is off and rows can
        // be swiped horizontally.
        mTouchCallback.setMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mPullToRefreshRecyclerView.getRefreshableView());

        return mPullToRefreshRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadMessage();
    }

    /**
     * Reads the batch after lastMsgTime and adds it to the adapter. It then ends any refresh
     * spinner, updates the cursor and chooses between content and the empty state.
     */
    private void loadMessage() {
        List<TravelNoteComment> travelNoteComments = PushMessageUtils.loadTravelNoteCommentMessage(lastMsgTime, mLimit);

        if (lastMsgTime <= 0) {
            mTravelNoteMessageAdapter.clear();
        }

        mTravelNoteMessageAdapter.addAll(travelNoteComments);

        if (mPullToRefreshRecyclerView.isRefreshing()) mPullToRefreshRecyclerView.onRefreshComplete();

        // For example, a batch of 12 is below 30, so pull-up is turned off.
        if (travelNoteComments.size() < mLimit) {
            mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (!travelNoteComments.isEmpty()) {
            // The last item's creation date becomes the cursor for the next call. An empty batch
            // leaves the cursor as it was.
            lastMsgTime = travelNoteComments.get(travelNoteComments.size() - 1).getCreatedate();
        }

        if (isLoading()) setLoading(false);

        if (mTravelNoteMessageAdapter.getItemCount() == 0) setEmpty();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    public void refresh() {
        // Without a view, mPullToRefreshRecyclerView has not been inflated, and loadMessage would
        // use it.
        if (getView() == null) return;
        lastMsgTime = 0;
        loadMessage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadMessage();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewTravelCommentMessge(ReceiveNewTravelCommentMessageEvent e) {
        // Adds the new comment at position 0 and reports a one-item insertion, so the list
        // animates it in without a full reload.
        if (mTravelNoteMessageAdapter != null) {
            mTravelNoteMessageAdapter.add(0, e.getTravelNoteComment());
            mTravelNoteMessageAdapter.notifyItemRangeInserted(0, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
