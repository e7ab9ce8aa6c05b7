/*
 * Lets the user enter a new password twice during a flow that arrives with a token and phone
 * number in the Intent. A tap on submit runs inputCheck. If the input passes, the password, token,
 * phone and any weixin extra go to UserInfoEditActivity with request code 1. When that screen
 * returns RESULT_OK, this one sets RESULT_OK and finishes, passing success back to whichever
 * activity started it. Tapping the root view hides the keyboard and clears focus from both fields.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.widget.CTitleBar;

public class PassWordActivity extends BaseActivity implements View.OnClickListener, CTitleBar.CTitleBarContainer {
    private EditText mPassWordEdit;
    private EditText mRepassWordEdit;
    private View mSubmitBtn;
    private String mToken;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra("token");
        mPhone = getIntent().getStringExtra("phone");
        setContentView(R.layout.activity_pass_word);
        mPassWordEdit = (EditText) findViewById(R.id.password_1);
        mRepassWordEdit = (EditText) findViewById(R.id.password_2);
        mSubmitBtn = findViewById(R.id.password_submit);
        mSubmitBtn.setOnClickListener(this);
        // At most one field holds focus; the keyboard is hidden using that field's window token,
        // then both fields drop focus so neither reopens it.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPassWordEdit.isFocused() || mRepassWordEdit.isFocused()) {
                    View view = mPassWordEdit.isFocused() ? mPassWordEdit : mRepassWordEdit;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    mRepassWordEdit.clearFocus();
                    mPassWordEdit.clearFocus();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitBtn) {
            if (inputCheck()) {
                toNext();
                AnalyticalProxy.onEvent(this, "162");
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message on the
     * field at fault: empty fields first, then lengths under 6, then a mismatch. For example,
     * entries of 5 and 6 characters fail on the first field's length before equality is ever
     * compared.
     */
    private boolean inputCheck() {
        boolean result = false;
        if (mPassWordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mPassWordEdit, R.string.password_1_empty_message);
        } else if (mRepassWordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mRepassWordEdit, R.string.password_2_empty_message);
        } else if (mPassWordEdit.getText().length() < 6) {
            EditTextMsgController.getInstance().showMsg(mPassWordEdit, R.string.password_error_lenght);
        } else if (mRepassWordEdit.getText().length() < 6) {
            EditTextMsgController.getInstance().showMsg(mRepassWordEdit, R.string.password_error_lenght);
        } else if (!mPassWordEdit.getText().toString().equals(mRepassWordEdit.getText().toString())) {
            EditTextMsgController.getInstance().showMsg(mRepassWordEdit, R.string.password_error_equals);
        } else {
            result = true;
        }
        return result;
    }

    private void toNext() {
        Intent intent = new Intent();
        // After inputCheck both fields hold the same text, so reading the second one sends the
        // same password.
        intent.putExtra("password", mRepassWordEdit.getText().toString());
        intent.putExtra("token", mToken);
        intent.putExtra("phone", mPhone);
        // Forwarded as-is; getSerializableExtra yields null when the caller supplied no weixin
        // extra.
        intent.putExtra("weixin", getIntent().getSerializableExtra("weixin"));
        intent.setClass(getApplicationContext(), UserInfoEditActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.password_title);
        titleBar.setNoRightButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
