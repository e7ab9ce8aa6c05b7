/*
 * Hosts TravelsQAFragment under the common titled layout and keeps the title in step with comment
 * list results arriving on the EventBus. Registration happens in onCreate and ends in onDestroy.
 * onDestroy also cancels background jobs carrying one tag on the application's job manager.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentDao;
import com.acme.travelbox.event.GetTravelsCommentListResultEvevnt;
import com.acme.travelbox.fragment.TravelsQAFragment;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TravelsQAActivity extends BaseActivity {

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_has_title);
        // The fragment is added only on first creation. A recreated activity gets it back from the
        // fragment manager.
        if (savedInstanceState == null) {
            TravelsQAFragment fragment = new TravelsQAFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        EventBus.getDefault().register(this);
        initTitleBar();
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsCommentListResult(GetTravelsCommentListResultEvevnt event) {
        // Results count only when state is 0 and status is "0". Otherwise the title is left as it
        // was.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            TravelsCommentDao dao = event.getResponse();
            dao.getTravelsQAList();
            // The count arrives as a string and is parsed with Integer.valueOf, so a non-numeric
            // value throws NumberFormatException. For example, "5" formats comment_num_title with
            // 5, while "0" falls to edit_post_title.
            Integer commentCount = Integer.valueOf(event.getResponse().getCommentcount());
            if (commentCount > 0) {
                titleText.setText(getString(R.string.comment_num_title, commentCount));
            } else {
                titleText.setText(getString(R.string.edit_post_title));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TagConstraint.ANY cancels every job carrying the given tag. The null callback means
        // nothing is told when cancelling finishes.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        EventBus.getDefault().unregister(this);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, unlike TravelsDetailActivity.jump, so the context passed
     * should be an Activity.
     */
    public static void jump(Context context, String travelsid) {
        Intent intent = new Intent(context, TravelsQAActivity.class);
        intent.putExtra("travelsid", travelsid);
        context.startActivity(intent);
    }

}
