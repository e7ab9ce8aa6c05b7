/*
 * Lets the user edit their nickname, submits it as a background job, and waits for the result
 * event on the main thread. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so onSubmitResult only fires while it is alive. The title bar's right
 * button acts as save. A text watcher shows that button only when the text is non-empty and
 * differs from the stored nickname. On success the new name is written to preferences and
 * RESULT_OK goes back to the caller; otherwise a toast shows the server or job message.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.SubmitNicknameRequest;
import com.acme.travelbox.event.SubmitNicknameResultEvent;
import com.acme.travelbox.job.SubmitNicknameJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.NameFilter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChangeNickNameActivity extends BaseActivity implements
        CTitleBar.CTitleBarContainer {
    private EditText mNickNameEdit;
    private View mClearView;
    private Dialog mProgressDialog;
    private TextView mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_change_nick_name);
        mNickNameEdit = (EditText) findViewById(R.id.nickname);
        mClearView = findViewById(R.id.clear);

        // Once the watcher from initializeTitleBar is attached, clearing the field also hides the
        // save button, because the text is then empty.
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNickNameEdit.setText("");
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.nickname);
        mSaveBtn = titleBar.getRightButton();
        mSaveBtn.setText(R.string.save);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validCheck()) {
                    submit();
                }
            }
        });

        // The watcher is attached before the field is filled below, so the initial fill runs it
        // too; text equal to the stored nickname leaves the save button invisible.
        mNickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSaveBtn != null) {
                    mSaveBtn.setVisibility(!s.toString().equals(UserInfo.getNickName())
                                           && s.length()!=0? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        mNickNameEdit.setText(UserInfo.getNickName());
        // NameFilter runs first, then LengthFilter caps edits at 20 characters; filters set after
        // setText act on later edits, not on the text already placed.
        mNickNameEdit.setFilters(new InputFilter[]{new NameFilter(), new InputFilter.LengthFilter(20)});
    }

    private void submit() {
        SubmitNicknameRequest param = new SubmitNicknameRequest();
        param.setNickname(mNickNameEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().
                addJobInBackground(new SubmitNicknameJob(param));
        // mProgressDialog stays referenced so onSubmitResult can dismiss it when the job's result
        // event arrives.
        mProgressDialog = CProgressDialog.show(this, "", false);
    }

    private boolean validCheck() {
        if (mNickNameEdit.getText().length() == 0) {
            mNickNameEdit.setError(getString(R.string.can_not_empty));
            mNickNameEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubmitResult(SubmitNicknameResultEvent result) {
        mProgressDialog.dismiss();
        // Success needs both job state 0 and a response status of "0"; the else branch falls back
        // to the event's own message when no response object came back.
        if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
            // save
            PreferenceUtil.getInstance().savePreference(
                    PreferenceUtil.KEY_NICK_NAME,
                    mNickNameEdit.getText().toString());
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showToast(result.getResponse() == null ?
                    result.getMessage() : result.getResponse().getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
