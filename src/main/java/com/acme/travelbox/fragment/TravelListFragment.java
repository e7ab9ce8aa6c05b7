/*
 * Lists the user's travel activities in a pull-to-refresh list, 20 per page. getTravels queues a
 * background job for page mPageIndex, and the answer comes back as a GetTravelListResultEvent on
 * the main thread through EventBus, registered in onCreate and unregistered in onDestroy. A
 * pull-down resets the index to 0, so that result replaces the rows; a short page switches off
 * pull-up. Tapping a row opens one of two detail screens, chosen by the row's seller flag.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelBean;
import com.acme.travelbox.bean.request.GetTravelListRequest;
import com.acme.travelbox.controller.TravelListAdapter;
import com.acme.travelbox.event.GetTravelListResultEvent;
import com.acme.travelbox.job.GetMyTravelListJob;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TravelListFragment extends LoadingFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created in onCreate, so it outlives view recreation; onActivityCreated then skips the fetch
     * when it still has rows.
     */
    private TravelListAdapter mAdapter;
    private PullToRefreshListView mListView;
    private final int mPageCount = 20;
    /**
     * Page to request next; it advances only on a successful result.
     */
    private int mPageIndex = 0;
    private boolean mIsEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mAdapter = new TravelListAdapter();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (PullToRefreshListView) inflater.inflate(R.layout.fragmentt_travel_list, container, false);
        mListView.setAdapter(mAdapter);
        mListView.setShowIndicator(false);
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        return mListView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAdapter.getCount() > 0) {
            setLoading(false);
        } else {
            getTravels();
        }
    }

    private void getTravels() {
        GetTravelListRequest request = new GetTravelListRequest();
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetMyTravelListJob(request));
        // Runs as soon as the job is queued, before any result arrives.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header views shift positions: with one header, position 1 maps to adapter
        // item 0.
        position -= mListView.getRefreshableView().getHeaderViewsCount();
        TravelBean bean = mAdapter.getItem(position);
        // A seller flag of "0" opens DarenActivityDetailActivity with an activityId extra; any
        // other value goes through ActivityDetailActivity.jump.
        if ("0".equals(bean.getIsSeller())) {
            Intent intent = new Intent(getActivity(), DarenActivityDetailActivity.class);
            intent.putExtra("activityId", bean.getActivityId());
            startActivity(intent);
        } else {
            ActivityDetailActivity.jump(getActivity(), mAdapter.getItem(position).getActivityId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelListResult(GetTravelListResultEvent event) {
        // The refresh indicator stops on success and on failure alike.
        mListView.onRefreshComplete();
        // Success needs both event state 0 and response status "0".
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // A page-0 result replaces the old rows instead of adding to them.
            if (mPageIndex == 0) {
                mAdapter.clear();
            }
            // A full page of 20 allows pulling from both ends; a page of 7 leaves only pull-down,
            // since no later page is expected.
            mIsEnd = event.getResponse().getTravelList().size() != mPageCount;
            mListView.setMode(mIsEnd ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            mPageIndex++;
            if (event.getResponse().getTravelList().size() > 0) {
                mAdapter.addAll(event.getResponse().getTravelList());
                mAdapter.notifyDataSetChanged();
                setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setEmpty();
            }
        } else {
            // With no rows, a retry screen replaces the list; with rows, a toast shows the server
            // message, or the event message when there is no response.
            if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTravels();
                    }
                });
            } else {
                String msg;
                if (event.getResponse() != null) {
                    msg = event.getResponse().getMsg();
                } else {
                    msg = event.getMessage();
                }
                Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex = 0;
        getTravels();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses mPageIndex as the last success left it, so it fetches the page after the shown
        // ones.
        getTravels();
    }

    @Override
    protected void onLoginSuccess() {
        getTravels();
    }
    
    /**
     * True while this fragment is the selected one; it gates page logging in onResume and onPause.
     */
    private boolean isSelected;

  @Override
  public void onResume() {
    super.onResume();
    if(isSelected){
      AnalyticalProxy.onPageStart("我参加的活动");
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    if(isSelected){
      AnalyticalProxy.onPageEnd("我参加的活动");
    }
  }
  @Override
  public void onFragmentSelected() {
    isSelected=true;
    AnalyticalProxy.onPageStart("我参加的活动");
  }
  
  @Override
  public void onFragmentUnSelected() {
    super.onFragmentUnSelected();
    isSelected=false;
    AnalyticalProxy.onPageEnd("我参加的活动");
  }
 
}
