/*
 * Presents a full-width search bar dialog pinned to the top of the screen that collects a keyword
 * and hands it to a TravelAgentListActivityFragment. The constructor sets the layout and window
 * attributes, then wires the text field, clear button and search button. The keyboard is shown on
 * open and hidden when the dialog is dismissed. Any dismissal also sets the fragment's static
 * window_flag to true.
 */
package com.acme.travelbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.TravelAgentListActivityFragment;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;

public class AllSellerSearchDialog extends Dialog {

    private Context                  context;

    private String                   title;

    private EditText                 allOderSearchMiddle;

    TravelAgentListActivityFragment holder;

    /**
     * Hides the soft keyboard before the window closes so it does not stay up over the underlying
     * screen; the search button and cancel paths both end up here.
     */
    @Override
    public void dismiss() {
        hideInput(context, allOderSearchMiddle);
        super.dismiss();
    }

    public AllSellerSearchDialog(Context context, TravelAgentListActivityFragment myHandler,
            String title) {
        super(context, R.style.translucent);
        this.context = context;
        this.holder = myHandler;
        this.title = title;
        setContentView(R.layout.search_pop);
        this.setCanceledOnTouchOutside(true);

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TravelAgentListActivityFragment.window_flag = true;
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // Width comes from the application's stored window width, so the bar spans the screen,
        // while FLAG_DIM_BEHIND dims the content beneath it.
        lp.width = TravelboxApplication.getAppInstance().getWindowWidth();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initSearchDialog();
    }

    private void hideInput(Context context, View view) {
        InputMethodManager inputManger = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManger.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initSearchDialog() {
        allOderSearchMiddle = (EditText) findViewById(R.id.title_search_text);
        final ImageView cancel = (ImageView) findViewById(R.id.cancel);

        // The clear icon is visible only while the field holds text, recomputed on each change.
        allOderSearchMiddle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (allOderSearchMiddle.getText() != null) {
                    String key = allOderSearchMiddle.getText().toString();
                    cancel.setVisibility(StrUtil.isEmpty(key) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allOderSearchMiddle.setText("");
            }
        });

        findViewById(R.id.start_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword shows a centered toast and keeps the dialog open; otherwise the
                // text is passed to onStartSearch with true and the dialog closes.
                if ((allOderSearchMiddle.getText() == null) || StrUtil
                        .isEmpty(allOderSearchMiddle.getText().toString())) {
                    ToastUtil.showToast(context, R.string.search_key_word_null_alert_text, Gravity
                            .CENTER);
                } else {
                    holder.onStartSearch(allOderSearchMiddle.getText().toString(), true);
                    hideInput(context, allOderSearchMiddle);
                    dismiss();
                }
            }
        });

        // Setting the title after the watcher is registered makes the watcher fire, so the clear
        // icon starts visible for a non-empty title and hidden for an empty one.
        allOderSearchMiddle.setText(title);
        allOderSearchMiddle.requestFocus();
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard when the
        // dialog appears, and ADJUST_RESIZE lets the window resize around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
