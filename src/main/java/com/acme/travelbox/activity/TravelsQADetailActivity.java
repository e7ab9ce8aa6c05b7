/*
 * Hosts TravelsQADetailFragment and titles the page with the reply count of the TravelsCommentBean
 * passed as the parcelable "qabean" extra.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.fragment.TravelsQADetailFragment;

public class TravelsQADetailActivity extends BaseActivity {

    private TravelsCommentBean qaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_has_title);
        if (savedInstanceState == null) {
            TravelsQADetailFragment fragment = new TravelsQADetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        // initTitleBar reads this bean, so it must be set before that call. The intent must carry
        // the extra, or getReplyCount would fail on null.
        qaBean = getIntent().getParcelableExtra("qabean");
        initTitleBar();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        String replyCount = qaBean.getReplyCount();
        // The reply count string is used directly as the format argument of reply_num_title.
        titleText.setText(getString(R.string.reply_num_title, replyCount));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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

}
