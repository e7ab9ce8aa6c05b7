/*
 * Fetches a list of clubs with the "gethotseller" paging request and shows it in a three-column
 * grid. The result comes back as a FindClubEvent on the main thread, and the handler installs a
 * new adapter and a click listener. A tap opens club details with an AgentBean built from the
 * item's id and picture URL. The constructor registers with EventBus, and clear() unregisters it.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.FindClubBean;
import com.acme.travelbox.bean.request.PagingBaseProtocol;
import com.acme.travelbox.controller.FindClubGridViewAdapter;
import com.acme.travelbox.dao.FindClubDao;
import com.acme.travelbox.event.FindClubEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.AbScrollGridView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FindClubController {
    public static final int COLUMN_NUM = 3;
    private Context mContext;


    private AbScrollGridView mClubGridView = null;
    private FindClubGridViewAdapter mClubGridAdapter = null;


    public FindClubController(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
        mClubGridView = (AbScrollGridView) LayoutInflater.from(context).inflate(R.layout.find_club_advices, null, false);
        int[] wh = AppUtil.getWH(TravelboxApplication.getAppContext());
        // Column width is the first AppUtil.getWH value minus two 2dp margins, divided by three;
        // for example 1080 px with 2dp equal to 6 px gives (1080 - 12) / 3 = 356.
        int columnWidth = (int)(wh[0] - ViewUtil.dip2px(TravelboxApplication.getAppContext(), 2.0f) * 2) / COLUMN_NUM;
        mClubGridView.setColumnWidth(columnWidth);

    }

    public void startJob() {
        PagingBaseProtocol protocol = new PagingBaseProtocol("gethotseller");
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new BaseRequestJob(protocol, new FindClubEvent(), "find_club_job_tag"));
    }

    public void cancelJob() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "find_club_job_tag");
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns 0 until a successful response has created the adapter.
     */
    public int count() {
        return mClubGridAdapter == null ? 0 : mClubGridAdapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindClubEvent(FindClubEvent findClubEvent) {
        // Only state 0 with status "0" updates the grid; other results are ignored.
        if (findClubEvent.getState() == 0) {
            FindClubDao dao = findClubEvent.getResponse();
            if (dao.getStatus().equals("0")) {
                // Each response replaces the adapter and its list completely.
                mClubGridAdapter = new FindClubGridViewAdapter(dao.getFindClubList());
                mClubGridView.setAdapter(mClubGridAdapter);
                mClubGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the item from the adapter field at click time, so clicks always
                        // map to the most recent response.
                        FindClubBean bean = (FindClubBean) mClubGridAdapter.getItem(position);
                        AgentBean agentBean = new AgentBean();
                        agentBean.setmId(bean.getId());
                        agentBean.setLogo(bean.getPicUrl());
                        ClubDetailsActivity.jump(mContext, agentBean, 2);
                    }
                });
            }
        }
    }

    public View getFindClubView() {
        return mClubGridView;
    }
}
