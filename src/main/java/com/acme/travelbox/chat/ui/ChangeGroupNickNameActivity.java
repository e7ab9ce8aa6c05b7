/*
 * Builds a small form, an edit field and a save button, inside the shared title-bar layout. It
 * sends the edited card to the server as a background job and waits for the result on EventBus.
 * Registration in onCreate and removal in onDestroy bound the time results are received. Each job
 * carries this activity's hashCode as its tag, so answers meant for another instance are ignored.
 * On success the activity closes with the new text; otherwise it shows the server's message or the
 * event's own message.
 */
package com.acme.travelbox.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.request.ChangeGroupCardRequest;
import com.acme.travelbox.event.BaseResponseEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Edits the user's card (nickname) in a group. It starts from the "usernickname" extra and saves
 * through "updategroupname_1_1" for the "groupid" and "userid" extras; on success it returns the
 * new card under "groupCard" with RESULT_OK.
 */
public class ChangeGroupNickNameActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Holds the card being edited; submit and the success path both read its current text.
     */
    private EditText mNickNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mNickNameEdit = new EditText(this);
        mNickNameEdit.setText(getIntent().getStringExtra("usernickname"));
        layout.addView(mNickNameEdit);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(save);
        // The layout must be set first because the form is added into its R.id.content container,
        // which does not exist before.
        setContentView(R.layout.activity_title_bar_content);
        ((ViewGroup) findViewById(R.id.content)).addView(layout);
    }

    private void submit() {
        ChangeGroupCardRequest request = new ChangeGroupCardRequest();
        request.setGroupCardName(mNickNameEdit.getText().toString());
        request.setUserId(getIntent().getStringExtra("userid"));
        request.setGroupId(getIntent().getStringExtra("groupid"));
        BaseRequestJob job = new BaseRequestJob(request, new ChangeGroupCardResultEvent(), "change_group_card_job_tag");
        // The tag is matched in onChangeGroupCardResult, so both sides must use the same hashCode
        // string.
        job.setTag(String.valueOf(hashCode()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
        // Progress stays up until the result event arrives and hideProgress runs.
        showProgress("", false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeGroupCardResult(ChangeGroupCardResultEvent event) {
        // Events from jobs of other instances of this screen carry a different tag and are dropped
        // here without touching the progress dialog.
        if (!String.valueOf(hashCode()).equals(event.getTag())) {
            return;
        }
        hideProgress();
        // Success needs both a delivered response (state 0) and server status "0"; any other case
        // falls to the toast.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            setResult(RESULT_OK, new Intent().putExtra("groupCard", mNickNameEdit.getText().toString()));
            finish();
        } else {
            // When no response arrived, the event's own message is shown; otherwise the server's
            // msg is shown.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The result of "updategroupname_1_1".
     */
    public static class ChangeGroupCardResultEvent extends BaseResponseEvent<BaseInfo> {
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.chat_group_card);
    }
}
