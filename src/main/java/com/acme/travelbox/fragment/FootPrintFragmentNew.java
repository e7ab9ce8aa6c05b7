/*
 * Shows the footprint page: a CTitleBar with no left button over a pull-to-refresh RecyclerView.
 * Loading and list content are delegated to an SFootPrintController built over the root view. The
 * fragment forwards lifecycle steps to that controller. loadData(false) runs on activity creation
 * and on show, onResume and onPause follow resume, pause, show and hide, cancelAll runs on hide
 * and view destruction, and clear runs on destroy. A menu button logs an analytics event and, for
 * logged-in users, opens a TopicCreatorDialog while rotating the button.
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

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.find.SFootPrintController;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.acme.travelbox.widget.TopicCreatorDialog;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FootPrintFragmentNew extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView mRecyclerView;
    private CTitleBar tv_title;
    private SFootPrintController mSFootPrintController;

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.footprint_fragment, container, false);
        mRecyclerView = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.find_recycle_view);
        tv_title = (CTitleBar)rootView.findViewById(R.id.tv_title);
        tv_title.setNoLeftButton();
        tv_title.setTitle("足迹");

        mRecyclerView.getRefreshableView().setLayoutManager(
                new LinearLayoutManager(getActivity()));
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(this);

        // The controller is built from the inflated root view, so every later lifecycle call here
        // assumes it exists.
        mSFootPrintController = new SFootPrintController(getActivity(), rootView);

        // The click logs the "zujifabu" event before the dialog check, so it is counted even when
        // loginCheck fails.
        rootView.findViewById(R.id.iv_open_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(getActivity(), "zujifabu");
                onOpenMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the same call switchShowState makes, so a later show runs loadData(false) again.
        mSFootPrintController.loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page end is recorded in onPause; only the controller's requests are released here.
        mSFootPrintController.cancelAll();
        // onPause is called here as well as in the fragment's own onPause, so the controller is
        // paused even if the view goes away without a pause.
        mSFootPrintController.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller resumes whether or not the fragment is hidden; only the analytics calls
        // depend on visibility.
        mSFootPrintController.onResume();
        if (!isHidden()) {
            AnalyticalProxy.onEvent(this.getActivity(), "zuji");
            AnalyticalProxy.onPageStart("足迹");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSFootPrintController.onPause();
        if (!isHidden()) {
            AnalyticalProxy.onPageEnd("足迹");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear runs after the view is already destroyed, as the last step for the controller.
        mSFootPrintController.clear();
    }

    @Override
    protected void switchShowState() {
        AnalyticalProxy.onEvent(this.getActivity(), "zuji");
        AnalyticalProxy.onPageStart("足迹");
        mSFootPrintController.loadData(false);
        mSFootPrintController.onResume();
    }

    @Override
    protected void switchHideState() {
        AnalyticalProxy.onPageEnd("足迹");
        mSFootPrintController.cancelAll();
        mSFootPrintController.onPause();
    }

    /**
     * Neither pull callback loads anything; loading goes through the controller's loadData calls.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    /**
     * Does nothing unless loginCheck returns true, and builds a new dialog on each call. The
     * rotation target is looked up through getView() each time, so the view must still exist when
     * the dialog is dismissed.
     */
    private void onOpenMenu() {//打开动画方法
        TopicCreatorDialog mDialog = null;
        if (TravelboxApplication.getAppInstance().loginCheck()) {
            if (mDialog == null) {
                mDialog = new TopicCreatorDialog(getActivity());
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
                        }).playOn(getView().findViewById(R.id.iv_open_menu));
                    }
                });
            }
            // The dialog is shown, then the menu button rotates from 0 to 45 degrees over 350 ms.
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
            }).playOn(getView().findViewById(R.id.iv_open_menu));
        }
    }
}
