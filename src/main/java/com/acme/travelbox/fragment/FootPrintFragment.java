/*
 * Shows the footprint list in a pull-to-refresh RecyclerView whose first row is a header view that
 * FootPrintHeaderController fills. switchShowState, which onActivityCreated calls, starts a
 * GetFootPrintListController job only while no list has arrived yet. The result comes back through
 * the main-thread GetFootPrintResultEvevnt subscriber. That subscriber splits the returned groups
 * by type code into four lists and hands them to FootPrintAdapter. Tapping the title opens a
 * TopicCreatorDialog for logged-in users and rotates the title by 45 degrees, then rotates it back
 * when the dialog closes.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.bean.request.FootPrintDao;
import com.acme.travelbox.bean.request.FootPrintListDao;
import com.acme.travelbox.controller.FootPrintHeaderController;
import com.acme.travelbox.controller.footprint.FootPrintAdapter;
import com.acme.travelbox.controller.footprint.GetFootPrintListController;
import com.acme.travelbox.event.GetFootPrintResultEvevnt;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.acme.travelbox.widget.TopicCreatorDialog;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FootPrintFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView mRecyclerView;
    private GetFootPrintListController mGetFootPrintListController;
    private FootPrintAdapter mAdapter;
    /**
     * Raw groups from the last successful response. It stays null until one arrives, and
     * switchShowState uses that null to decide whether to fetch.
     */
    private List<FootPrintDao> list;
    /**
     * These four lists gather beans by their group's type code: "7" into list1, "5" into list2,
     * "4" into list3 and "6" into list4. The adapter is given these same list objects.
     */
    private List<FootPrintBean> list1 = new ArrayList<>();
    private List<FootPrintBean> list2 = new ArrayList<>();
    private List<FootPrintBean> list3 = new ArrayList<>();
    private List<FootPrintBean> list4 = new ArrayList<>();
    private TextView tv_title;
    private FootPrintHeaderController mFootPrintHeaderController;

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_recommend_activity_new, container, false);
        mRecyclerView = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.activity_recommend_recycle_view);
        mRecyclerView = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.activity_recommend_recycle_view);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        // The header is inflated with the list as parent, which gives it layout params, but it is
        // not attached to the list. The same view object is then passed to both FootPrintAdapter
        // and FootPrintHeaderController.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.foot_print_header, mRecyclerView, false);
        mRecyclerView.getRefreshableView().setLayoutManager(
                new LinearLayoutManager(getContext()));
        // PULL_FROM_END enables only the pull-up gesture at the bottom of the list.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(this);

        mGetFootPrintListController = new GetFootPrintListController();

        // The adapter needs the header view at construction, so the header is inflated before this
        // line.
        mAdapter = new FootPrintAdapter(getContext(), header);
        RecyclerView recyclerView = mRecyclerView.getRefreshableView();
        recyclerView.setAdapter(mAdapter);
        mFootPrintHeaderController = new FootPrintHeaderController(getActivity(), header);
        return rootView;
    }

    /**
     * Does nothing unless loginCheck returns true. mDialog is a local that starts as null, so each
     * call builds and shows a new dialog.
     */
    private void openDialog() {//打开动画方法
        TopicCreatorDialog mDialog = null;
        if (TravelboxApplication.getAppInstance().loginCheck()) {
            if (mDialog == null) {
                mDialog = new TopicCreatorDialog(getActivity());
                // On dismiss, the title rotates from 45 back to 0 degrees over 350 ms. This undoes
                // the rotation played right after show().
                mDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        YoYo.with(new BaseViewAnimator() {
                                      @Override
                                      protected void prepare(View target) {
                                          getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation",
                                                  45f, 0f));
                                      }
                                  }
                        ).duration(350).withListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        }).playOn(tv_title);
                    }
                });
            }
            // The dialog is shown first, then the title rotates from 0 to 45 degrees over 350 ms.
            // The end listener only calls super.
            mDialog.show();
            YoYo.with(new BaseViewAnimator() {
                          @Override
                          protected void prepare(View target) {
                              getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation",
                                      0f, 45f));
                          }
                      }
            ).duration(350).withListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }).playOn(tv_title);
        }
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly. Events with a state other
     * than 0, or a response status other than "0", are ignored. When the state is nonzero, the &&
     * stops before getResponse() is read.
     */
    @Subscribe(threadMode= ThreadMode.MainThread)
    public void onGetHomePageListResultEvevnt(GetFootPrintResultEvevnt evevnt){
        if (evevnt.getState() == 0
                && evevnt.getResponse().getStatus().equals("0")) {
            FootPrintListDao dao = evevnt.getResponse();
            list = dao.getList();
            // Each group's beans are stamped with the group's type and appended to the matching
            // list; groups with any other type are skipped. Example: groups of type "5" with 2
            // beans and type "9" with 1 bean add 2 beans to list2 and nothing else.
            for (int i = 0; i < list.size(); i++) {


                String type = list.get(i).getType();
                if ("7".equals(type)) {
                    List<FootPrintBean>daoList = list.get(i).getmDaoList();

                    for (int j = 0; j < daoList.size(); j++) {
                        FootPrintBean mDao = daoList.get(j);
                        mDao.setType(type);
                        list1.add(mDao);
                    }
                }
                if ("5".equals(type)) {
                    List<FootPrintBean>daoList = list.get(i).getmDaoList();
                    for (int j = 0; j < daoList.size(); j++) {
                        FootPrintBean mDao = daoList.get(j);
                        mDao.setType(type);
                        list2.add(mDao);
                    }
                }
                if ("4".equals(type)) {
                    List<FootPrintBean>daoList = list.get(i).getmDaoList();
                    for (int j = 0; j < daoList.size(); j++) {
                        FootPrintBean mDao = daoList.get(j);
                        mDao.setType(type);
                        list3.add(mDao);
                    }
                }
                if ("6".equals(type)) {
                    List<FootPrintBean>daoList = list.get(i).getmDaoList();
                    for (int j = 0; j < daoList.size(); j++) {
                        FootPrintBean mDao = daoList.get(j);
                        mDao.setType(type);
                        list4.add(mDao);
                    }
                }
            }
            // All four lists are set before one notifyDataSetChanged, which redraws the whole list
            // once.
            mAdapter.setList1(list1);
            mAdapter.setList2(list2);
            mAdapter.setList3(list3);
            mAdapter.setList4(list4);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load comes from here, through switchShowState.
        switchShowState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Page end is reported here through switchHideState.
        switchHideState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported only while the fragment is visible. Show and hide changes are
        // reported by switchShowState and switchHideState instead.
        if (!isHidden()) {
            AnalyticalProxy.onPageStart("足迹");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            AnalyticalProxy.onPageEnd("足迹");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The job is cancelled in onDestroy, not onDestroyView, so a request still pending when
        // the view goes away can still complete.
        mGetFootPrintListController.cancelJob();
    }

    @Override
    protected void switchShowState() {
        AnalyticalProxy.onPageStart("足迹");
        // After a successful response, list is non-null and later calls skip the fetch. After a
        // failed one, list stays null, so the next show fetches again.
        if (list == null) {
            mGetFootPrintListController.startJob();
        }
    }

    @Override
    protected void switchHideState() {
        AnalyticalProxy.onPageEnd("足迹");
    }

    /**
     * Neither pull callback loads anything; list data arrives only through the event subscriber.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }
}
