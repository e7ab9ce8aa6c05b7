/*
 * Shows a club's introduction as a static list of mixed text-and-image items passed in through the
 * launching intent. Callers use jump, or buildParams when they need the intent itself; buildParams
 * puts the item list under the "list" extra, and onCreate reads that extra back to fill the
 * adapter. Pull-to-refresh is switched off, so the list never reloads after creation.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.controller.TextImageMixAdapter;
import com.acme.travelbox.widget.CTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClubSummaryActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {


    /**
     * Adapter behind the list view; it is created in onCreate and filled once from the intent
     * extra.
     */
    TextImageMixAdapter mAdapter;


    public static void jump(Context context, String summary, List<TextImageMixBean> list) {
        context.startActivity(buildParams(context, summary, list));
    }

    public static Intent buildParams(Context context, String summary, List<TextImageMixBean> list) {
        Intent intent = new Intent();
        intent.setClass(context, ClubSummaryActivity.class);
        intent.putExtra("summary", summary);
        // The cast requires the runtime list to be Serializable, and onCreate later casts it back
        // to ArrayList, so callers should pass an ArrayList.
        intent.putExtra("list", (Serializable) list);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_summary);
        mAdapter = new TextImageMixAdapter();
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setAdapter(mAdapter);
        ArrayList<TextImageMixBean> list = (ArrayList<TextImageMixBean>) getIntent().getSerializableExtra("list");
        // A missing extra leaves the list empty instead of failing.
        if (list != null) {
            mAdapter.addAll(list);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("俱乐部简介页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("俱乐部简介页面");
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle(R.string.club_introduce_activity_title);
        ctb.setNoRightButton();
    }
}
