/*
 * Builds the Find screen: a two-column staggered RecyclerView with pull-to-refresh turned off and
 * a header layout that holds the search, banner and catalogue sections. Each section has its own
 * controller, and a GetThemeFloorResultEvent fills the theme floor list in the adapter. loadData
 * starts only the requests whose sections are still empty. cancelAll cancels the banner, catalogue
 * and floor jobs, and clear unregisters this controller along with the banner and search
 * controllers.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.FindSearchController;
import com.acme.travelbox.controller.theme.FindThemeAdapter;
import com.acme.travelbox.controller.theme.FindThemeCatalogueController;
import com.acme.travelbox.controller.theme.FindThemeFloorController;
import com.acme.travelbox.dao.ThemeFloorDao;
import com.acme.travelbox.event.GetThemeFloorResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FindController {

    private Context mContext;

    private FindSearchController mFindSearchController;
    private FindThemeFloorController mFindThemeFloorController;
    private FindThemeCatalogueController mFindThemeCatalogueController;
    private FindBannerController mFindBannerController = null;

    private FindThemeAdapter mFindAdapter;

    public FindController(Context context, View view) {
        EventBus.getDefault().register(this);

        this.mContext = context;

        PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.find_recycle_view);
        // Pull-to-refresh is turned off; only the inner RecyclerView is used.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView findRecycleView = pullToRefreshRecyclerView.getRefreshableView();
        findRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Inflated against the RecyclerView so it gets matching layout params, but not attached;
        // the adapter takes the header view.
        View header = LayoutInflater.from(context).inflate(R.layout.find_header, findRecycleView, false);

        mFindSearchController = new FindSearchController(view);

        mFindAdapter = new FindThemeAdapter(context, header);
        findRecycleView.setAdapter(mFindAdapter);

        // The banner and catalogue controllers look up their views inside the header, so the
        // header must be inflated before they are created.
        mFindBannerController = new FindBannerController(context, header.findViewById(R.id.find_banner));
        mFindThemeFloorController = new FindThemeFloorController();
        mFindThemeCatalogueController = new FindThemeCatalogueController(context, header.findViewById(R.id.find_interest));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetThemeFloorResultEvent(GetThemeFloorResultEvent event) {
        // Only state 0 with status "0" replaces the floor list; other results leave the adapter
        // unchanged.
        if (event.getState() == 0) {
            ThemeFloorDao jsonDao = event.getResponse();
            if (jsonDao.getStatus().equals("0")) {
                mFindAdapter.setItems(jsonDao.getSortedList());
                mFindAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onResume() {
        mFindSearchController.onResume();
    }

    public void onPause() {
        mFindSearchController.onPause();
    }

    public void loadData(boolean isXiala) {
        // Auto-switching resumes only when the banner count divided by 10000 is greater than 1 in
        // integer division, that is, at 20000 or more.
        if (mFindBannerController.count() / 10000 > 1) mFindBannerController.sendSwitchImageMessage();

        // Each section is fetched only while it is empty, so calling this again does not reload
        // data that has already arrived.
        if (mFindBannerController.count() == 0)  mFindBannerController.startJob();

        if (mFindThemeCatalogueController.count() == 0) mFindThemeCatalogueController.startJob();

        // The floor request starts only when the adapter reports exactly one item.
        if (mFindAdapter.getItemCount() == 1) mFindThemeFloorController.startJob();
    }

    public void cancelAll() {
        mFindBannerController.cancelJob();
        mFindThemeCatalogueController.cancelJob();
        mFindThemeFloorController.cancelJob();
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
        mFindBannerController.clear();
        if (mFindSearchController != null) mFindSearchController.clear();
    }

}
