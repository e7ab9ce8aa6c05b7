package com.acme.travelbox.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.GetConcernRequest;
import com.acme.travelbox.controller.FameFansAdapter;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.event.GetConcernResultEvent;
import com.acme.travelbox.job.GetConcernJob;
import com.acme.travelbox.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans list for one user, shown four per row and paged 20 at a time. Pull down reloads from the
 * start; pull up fetches the next page.
 */
public class FameFansFragment extends LoadingFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    public static final int TYPE_FANS = 1;

    private PullToRefreshListView fansList;
    private FameBean fameBean;
    private TextView fameName;
    private ImageView img_daren;
    private SimpleDraweeView fameIcon;
    private TextView fameFansCount;
    private ImageView backBtn;
    private TextView titleText;
    private FameFansAdapter mAdapter;
    private int mPageIndex;
    private int mPageCount = 20;
    private String userId;
    private PresentationDetailsDao presentationDetailsDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fameBean = (FameBean) getActivity().getIntent().getSerializableExtra("famebean");
        presentationDetailsDao = (PresentationDetailsDao) getActivity().getIntent().getSerializableExtra("concernbean");
        // The fame bean wins when both extras are present. With neither extra, userId stays null.
        if (fameBean != null) {
            userId = fameBean.getFameUserId();
        } else if (presentationDetailsDao != null) {
            userId = presentationDetailsDao.getUserId();
        }
        // Registered here, before createContentView starts the first load, so the first result
        // event is not missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fame_fans, container, false);
        fansList = (PullToRefreshListView) root.findViewById(R.id.fame_fans_list);

        // Inflated with the list as parent for layout params but not attached; addHeaderView adds
        // it.
        View header = inflater.inflate(R.layout.layout_fame_fans_header, fansList.getRefreshableView(), false);
        fameName = (TextView) header.findViewById(R.id.fame_name);
        img_daren = (ImageView) header.findViewById(R.id.img_daren);
        fameIcon = (SimpleDraweeView) header.findViewById(R.id.fame_icon);
        fameFansCount = (TextView) header.findViewById(R.id.fame_fans_count);


        fansList.getRefreshableView().addHeaderView(header);
        fansList.setShowIndicator(false);
        fansList.setMode(PullToRefreshBase.Mode.BOTH);
        fansList.setOnRefreshListener(this);
        mAdapter = new FameFansAdapter();
        fansList.setAdapter(mAdapter);
        // The first page is requested as soon as the view is built.
        loadConcernList();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        // The header is filled from the presentation extra first, then from the fame bean. Only
        // the fame bean shows the img_daren badge.
        if (presentationDetailsDao != null) {
            fameIcon.setImageURI(!TextUtils.isEmpty(presentationDetailsDao.getHeadPicUrl()) ? Uri.parse(presentationDetailsDao.getHeadPicUrl()) : Uri.parse("res://sdf/" + R.drawable.default_head_icon));
            fameName.setText(presentationDetailsDao.getNickName());
            fameFansCount.setText(getString(R.string.fame_fans_num, presentationDetailsDao.getmFansSum()));
            titleText.setText("粉丝");
            img_daren.setVisibility(View.GONE);
        } else if (fameBean != null) {
            fameIcon.setImageURI(!TextUtils.isEmpty(fameBean.getPicurl()) ? Uri.parse(fameBean.getPicurl()) : Uri.parse("res://sdf/" + R.drawable.default_head_icon));
            fameName.setText(fameBean.getFameName());
            fameFansCount.setText(getString(R.string.fame_fans_num, fameBean.getFansSum()));
            titleText.setText("粉丝");
            img_daren.setVisibility(View.VISIBLE);
        }
        backBtn.setOnClickListener(this);
    }

    private void loadConcernList() {
        GetConcernRequest request = new GetConcernRequest();
        request.setUserId(userId);
        request.setType(TYPE_FANS);
        request.setPageCount(mPageCount);
        request.setPageIndex(mPageIndex);
        GetConcernJob job = new GetConcernJob(request, TYPE_FANS);
        // The tag ties the result event to this instance, and results carrying another tag are
        // ignored.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetConcernResult(GetConcernResultEvent event) {
        if (String.valueOf(hashCode()).equals(event.getTag())) {
            fansList.onRefreshComplete();
            // Success needs both a job state of 0 and a response status of "0".
            if (event.getState() == 0
                    && event.getResponse().getStatus().equals("0")) {
                List<ConcernBean> concernList = event.getResponse().getConcernList();
                // Page 0 replaces the list. A later empty page only shows a toast, and only when
                // rows are already shown.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                } else if (mAdapter.getCount() > 0 && concernList.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.nomore_data);
                }
                // The index advances on every successful response, even an empty one. Pull down
                // resets it to 0.
                mPageIndex++;
                ConcernBean[] item = null;
                List<ConcernBean[]> items = new ArrayList<ConcernBean[]>();
                // 每行显示 4 个粉丝
                for (int i = 0, count = concernList.size(); i < count; i++) {
                    int index = i % 4;
                    if (index == 0) {
                        item = new ConcernBean[4];
                        items.add(item);
                    }
                    item[index] = concernList.get(i);
                }
                mAdapter.addAll(items);
                mAdapter.notifyDataSetChanged();
                if (isLoading())
                    setLoading(false);
            } else if (mAdapter.getCount() == 0) {
                setDefaultErrorMessage(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadConcernList();
                    }
                });
            } else {
                ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("达人的粉丝");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("达人的粉丝" );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_concern_job_tag");
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            getActivity().finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes the next result clear the adapter before adding rows.
        mPageIndex = 0;
        loadConcernList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadConcernList();
    }
}
