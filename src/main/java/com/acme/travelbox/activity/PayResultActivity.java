/*
 * Shows the outcome of a payment. Callers fill an Intent with buildResultParams, and onCreate
 * reads those extras back and adds a success or failure fragment into R.id.content. The title bar
 * is set from the same result and pay type. The stored result is shared by onCreate, the title bar
 * and finish, which reports a success to the caller as RESULT_OK.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.fragment.PayFailedFragment;
import com.acme.travelbox.fragment.PaySuccessFragment;
import com.acme.travelbox.util.HomePageJumpUtil;
import com.easemob.easeui.domain.ChatGroupNickName;

public class PayResultActivity extends BaseActivity {

    public static final String PAY_RESULT_TAG = "PAY_RESULT";
    public static final String PAY_TYPE_TAG = "PAY_TYPE";

    private @PayResultEvent.PAY_RESULT int mPayResult;
    private String mPayType;
    private String mOrderId;

    /**
     * Overload for callers with no chat group; it passes null, so no "chatGroupInfo" extra is
     * written.
     */
    public static void buildResultParams(Intent intent, @PayResultEvent.PAY_RESULT int payResult, String payType, String orderId) {
        buildResultParams(intent, payResult, payType, orderId, null);
    }

    /**
     * Writes the keys that onCreate reads back; "orderId" and "chatGroupInfo" are literal keys and
     * must match the reads there.
     */
    public static void buildResultParams(Intent intent, @PayResultEvent.PAY_RESULT int payResult, String payType, String orderId,
                                         ChatGroupNickName chatGroupInfo) {
        intent.putExtra(PAY_RESULT_TAG, payResult);
        intent.putExtra(PAY_TYPE_TAG, payType);
        intent.putExtra("orderId", orderId);
        // Only a non-null group is stored, so on the success path getParcelableExtra returns null
        // for this key.
        if (chatGroupInfo != null)
            intent.putExtra("chatGroupInfo", chatGroupInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        // A missing result extra defaults to PAY_FAIL, so the failed screen shows. Values other
        // than PAY_SUCCESS and PAY_FAIL add no fragment.
        mPayResult = getIntent().getIntExtra(PAY_RESULT_TAG, PayResultEvent.PAY_FAIL);
        mPayType = getIntent().getStringExtra(PAY_TYPE_TAG);
        mOrderId = getIntent().getStringExtra("orderId");

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            if (mPayResult == PayResultEvent.PAY_SUCCESS) {
                ChatGroupNickName chatGroupInfo = getIntent().getParcelableExtra("chatGroupInfo");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, PaySuccessFragment.createInstance(mPayType, mOrderId, chatGroupInfo))
                        .commit();
            } else if (mPayResult == PayResultEvent.PAY_FAIL) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, new PayFailedFragment())
                        .commit();
            }
        }

        // Runs after the extras are read because the title text and the right button depend on
        // mPayResult and mPayType.
        initializeTitleBar();
    }

    private void initializeTitleBar() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        // Pay type "1" shows the enlist title whatever the result; any other type follows the
        // result, e.g. type "2" with PAY_SUCCESS shows pay_success.
        title.setText(mPayType.equals("1")
                ? R.string.enlist_success_title : mPayResult == PayResultEvent.PAY_SUCCESS
                ? R.string.pay_success : R.string.pay_failed);

        ImageButton rightBtn = (ImageButton) findViewById(R.id.right_btn);
        // The right button is shown only after a success; its click logs an analytics event and
        // returns to the home page by finishing the other activities.
        rightBtn.setVisibility(mPayResult == PayResultEvent.PAY_SUCCESS ? View.VISIBLE : View.GONE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "fanhuishouye");
                HomePageJumpUtil.finishAllActivityExceptHomePage(PayResultActivity.this, 0);
            }
        });
    }

    @Override
    public void finish() {
        // finish sets RESULT_OK only after a success, so a caller using startActivityForResult
        // keeps the default RESULT_CANCELED on failure or back press.
        if (mPayResult == PayResultEvent.PAY_SUCCESS)
            setResult(RESULT_OK);
        super.finish();
    }

}
