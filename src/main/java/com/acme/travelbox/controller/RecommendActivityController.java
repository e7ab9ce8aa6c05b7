/*
 * Wires the recommend screen: it finds the pull-to-refresh recycler, inflates an interest view
 * that it hands to FindInterestController, and attaches a RecommendAdapter. It registers on the
 * EventBus when constructed and, on the main thread, passes the interest and fine-line lists from
 * successful events into the adapter. loadData starts each controller's job only while that list
 * is not yet loaded, and cancelAll cancels both jobs.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.controller.find.FindFineLineController;
import com.acme.travelbox.controller.find.FindInterestController;
import com.acme.travelbox.controller.find.GetThemePlateController;
import com.acme.travelbox.controller.find.RecommendAdapter;
import com.acme.travelbox.dao.FindFineLineDao;
import com.acme.travelbox.dao.FindInterestJsonDao;
import com.acme.travelbox.event.FindFineLineEvent;
import com.acme.travelbox.event.FindInterestEvent;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class RecommendActivityController {

    private Context mContext;

    private List<FindInterestBean> mFindInterestList;
    /**
     * Null until the first successful fine-line event arrives; loadData treats null as not loaded.
     */
    List<FindFineLineBean> mFindFineLineBeanList;
    private List<ThemeBean> mThemeList;

    private FindInterestController mFindInterestController = null;
    private FindFineLineController mFindFineLineController = null;
    private GetThemePlateController mGetThemePlateController = null;
    private RecommendAdapter mFindAdapter;

    public RecommendActivityController(Context context, View rootView) {
        EventBus.getDefault().register(this);
        mContext = context;
        mFindFineLineController = new FindFineLineController();
        PullToRefreshRecyclerView refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id
                .activity_recommend_recycle_view);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        // The view is inflated against the RecyclerView for layout params but is not attached to
        // it; FindInterestController receives it.
        View interestView = LayoutInflater.from(context).inflate(R.layout.find_interest, recyclerView, false);

        mFindInterestController = new FindInterestController(context, interestView);
        mFindAdapter = new RecommendAdapter(context);
        recyclerView.setAdapter(mFindAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindFineLineEvent(FindFineLineEvent findFineLineEvent) {
        // Both state 0 and status "0" are required; any other event is ignored and the previous
        // list stays in place.
        if (findFineLineEvent.getState() == 0) {
            if (findFineLineEvent.getResponse().getStatus().equals("0")) {
                FindFineLineDao findFineLineDao = findFineLineEvent.getResponse();
                mFindFineLineBeanList = findFineLineDao.getFindFineLineList();
                mFindAdapter.setActivity(mFindFineLineBeanList);
                mFindAdapter.notifyDataSetChanged();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindInterestLineEvent(FindInterestEvent findInterestEvent) {
        if (findInterestEvent.getState() == 0) {
            if (findInterestEvent.getResponse().getStatus().equals("0")) {
                FindInterestJsonDao findInterestDao = findInterestEvent.getResponse();
                mFindInterestList = findInterestDao.getFindInterestList();
                mFindAdapter.setInterest(mFindInterestList);
                mFindAdapter.notifyDataSetChanged();
            }
        }
    }

    public void loadData(boolean reload) {
        // The interest list is fetched again when it is null or empty, while the fine-line list is
        // fetched only when null, so an empty fine-line result is not requested again.
        if (mFindInterestList == null || mFindInterestList.isEmpty())
            mFindInterestController.startJob();
        if (mFindFineLineBeanList == null)
            mFindFineLineController.startJob();
    }

    public void cancelAll() {
        mFindFineLineController.cancelJob();
        mFindInterestController.cancelJob();
    }

    public void clear() {
        // This pairs with the registration in the constructor; after it, no further find events
        // reach this controller.
        EventBus.getDefault().unregister(this);
        mFindInterestController.clear();
    }
}
