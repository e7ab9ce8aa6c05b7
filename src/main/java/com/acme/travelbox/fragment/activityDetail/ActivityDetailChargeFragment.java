/*
 * Shows an activity's charge details and warm tips as stacked sections, first from the bean passed
 * in the arguments and again whenever a detail result for the host activity arrives. Both paths
 * clear the content container before rebuilding it through createChargeView, so sections never
 * pile up. A result is matched to this screen by comparing its tag with the host context's hash
 * code, which onAttach stores. Page analytics start and end with tab selection, and with resume
 * and pause only while this tab is selected.
 */
package com.acme.travelbox.fragment.activityDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.ExpenseDetailBean;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ActivityDetailChargeFragment extends LoadingFragment {
    /**
     * Container that receives the generated sections; it is set in createContentView and emptied
     * before each rebuild.
     */
    ViewGroup mRoot;
    ActivityDetailBean mActivityDetailBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so results are received for the whole
        // life of the fragment, even when the view is gone.
        EventBus.getDefault().register(this);
        // If the argument is absent this stays null, and nothing is drawn until a matching detail
        // result arrives.
        mActivityDetailBean = (ActivityDetailBean) getArguments().getSerializable("activityDetail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activity_detail_charge, container, false);
        mRoot = (ViewGroup) rootView.findViewById(R.id.content);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivityDetailBean != null) {
            // Removing existing children first keeps a redraw from duplicating the sections.
            if (mRoot.getChildCount() > 0)
                mRoot.removeAllViews();
            createChargeView(mRoot, mActivityDetailBean);
            setLoading(false);
        }
    }

    // Tag of requests issued for the host activity
    String hashCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored as a string so it can be compared directly with event tags; every fragment
        // attached to the same host gets the same value.
        hashCode = String.valueOf(context.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // Results tagged for another host are ignored, and so are results that arrive before the
        // view exists, when mRoot is still null.
        if (hashCode.equals(event.getTag()) && mRoot != null) {
            // Only state 0 together with status "0" counts as success; on a failure the current
            // sections are left as they are.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                if (mRoot.getChildCount() > 0)
                    mRoot.removeAllViews();
                // Kept so that onActivityCreated redraws this newer bean if the view is created
                // again.
                mActivityDetailBean = event.getResponse();
                createChargeView(mRoot, event.getResponse());
                setLoading(false);
            }
        }
    }

    private void createChargeView(ViewGroup container, ActivityDetailBean dao) {
        Context context = container.getContext();
        View sectionView;
        // The charge section is built only when the expense list has at least one entry.
        if (dao.getExpenselist() != null && dao.getExpenselist().size() > 0) {
            sectionView = LayoutInflater.from(context).inflate(R.layout.layout_travel_details_foot, container, false);
            TextView mTitle = (TextView) sectionView.findViewById(R.id.activity_deatils_foot_title);
            mTitle.setText(R.string.charge_details);
            TextView mContent = (TextView) sectionView.findViewById(R.id.activity_deatils_foot_content);
            StringBuilder sb = new StringBuilder();
            // In the HTML, a category becomes a bold line followed by a break, with a break before
            // it unless it is the first entry. For entries (A,"x"), ("","y"), (B,"z") the result
            // is <b>A</b><br>xy<br><b>B</b><br>z, so a desc with no category runs straight on
            // after the previous one.
            for (int i = 0; i < dao.getExpenselist().size(); i++) {
                ExpenseDetailBean bean = dao.getExpenselist().get(i);
                if (!TextUtils.isEmpty(bean.getCategory())) {
                    if (i != 0) {
                        sb.append("<br>");
                    }
                    sb.append("<b>").append(bean.getCategory()).append("</b>").append("<br>");
                }
                sb.append(bean.getDesc());
            }
            // Html.fromHtml renders the bold tags and line breaks; the desc text is parsed as HTML
            // too.
            mContent.setText(Html.fromHtml(sb.toString()));
            container.addView(sectionView);
        }
        if (!TextUtils.isEmpty(dao.getWarmtips())) {
            sectionView = LayoutInflater.from(context).inflate(R.layout.layout_travel_details_foot, container, false);
            TextView mTitle = (TextView) sectionView.findViewById(R.id.activity_deatils_foot_title);
            mTitle.setText(R.string.warm_tips);
            TextView mContent = (TextView) sectionView.findViewById(R.id.activity_deatils_foot_content);
            mContent.setText(dao.getWarmtips());
            // Adds 50dp of bottom padding, converted to pixels for the screen density, and keeps
            // the left, top and right padding as they were.
            mContent.setPadding(mContent.getPaddingLeft(), mContent.getPaddingTop(), mContent.getPaddingRight(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContent.getResources().getDisplayMetrics()));
            container.addView(sectionView);
        }
    }

    /**
     * True while this tab is the selected page; it gates the analytics calls in onResume and
     * onPause.
     */
    private boolean isSelected;

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        isSelected = true;
        AnalyticalProxy.onPageStart("活动详情-费用说明");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("活动详情-费用说明");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the page timer only when the tab is visible, matching
        // onFragmentSelected.
        if (isSelected)
            AnalyticalProxy.onPageStart("活动详情-费用说明");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected)
            AnalyticalProxy.onPageEnd("活动详情-费用说明");
    }

}
