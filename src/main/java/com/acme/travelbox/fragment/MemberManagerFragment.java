/*
 * Shows a pull-to-refresh list of members inside the loading overlay, with list behavior supplied
 * by an adapter and click handling by a controller built from the host activity's intent. Headers
 * and the refresh listener can be set before or after the view exists: each is stored in a field
 * and applied at once if the list is present, or later when createContentView builds it.
 * notifyDataSetChanged picks the empty or content state from the adapter count before refreshing
 * the list.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.controller.MemberManagerAdapter;
import com.acme.travelbox.controller.MemberManagerController;
import com.acme.travelbox.myinterface.DataEditable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MemberManagerFragment extends LoadingFragment implements DataEditable<SimpleUserInfoBean> {
    private MemberManagerAdapter mMemberManagerAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private PullToRefreshBase.OnRefreshListener2 mRefreshListener;
    /**
     * Headers kept in insertion order; every one is added again each time the content view is
     * created.
     */
    private List<View> mHeader;
    private MemberManagerController mMemberManagerController;
    private boolean mManagerEnable;

    public MemberManagerFragment() {
        // Allocated here so addHeader works before onCreate or view creation.
        mHeader = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemberManagerAdapter = new MemberManagerAdapter();
        // Reads the "liveId" intent extra and makes the controller the adapter's manager click
        // listener; getActivity() must be non-null at this point.
        mMemberManagerController = new MemberManagerController(getActivity(),getActivity().getIntent().getStringExtra("liveId"));
        mMemberManagerAdapter.setOnManagerClickListener(mMemberManagerController);
        // Defaults to false when the intent has no "managerEnable" extra.
        mManagerEnable = getActivity().getIntent().getBooleanExtra("managerEnable",false);
        mMemberManagerAdapter.setManagerEnable(mManagerEnable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_member_manager, container, false);
        // The layout's root itself must be a PullToRefreshListView, or this cast fails.
        mPullToRefreshListView = (PullToRefreshListView) root;
        mPullToRefreshListView.setAdapter(mMemberManagerAdapter);
        // Applies a listener set before the view existed.
        if (mRefreshListener != null) {
            mPullToRefreshListView.setOnRefreshListener(mRefreshListener);
        }
        if (!mHeader.isEmpty()) {
            ListView listView = mPullToRefreshListView.getRefreshableView();
            for (int i = 0; i < mHeader.size(); i++) {
                listView.addHeaderView(mHeader.get(i));
            }
        }
        return root;
    }

    public void addHeader(View header) {
        // Stored first so headers added before the view exists are applied in createContentView.
        mHeader.add(header);
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.getRefreshableView().addHeaderView(header);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is cleared after the base teardown has dismissed any progress dialog.
        mMemberManagerController.clear();
    }

    public void setOnPullRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        mRefreshListener = listener;
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setOnRefreshListener(mRefreshListener);
        }
    }

    @Override
    public List<SimpleUserInfoBean> getBindData() {
        return mMemberManagerAdapter.getBindData();
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: 0 members shows the empty image and text; 4 members hides the overlay and shows
        // the list. The adapter is notified after the state change in both cases.
        boolean isEmpty = mMemberManagerAdapter.getCount() == 0;
        if (isEmpty) {
            setEmpty();
        } else {
            setLoading(false);
        }
        mMemberManagerAdapter.notifyDataSetChanged();
    }
}
