/*
 * Edits a single text value. The "default" extra pre-fills the field with the cursor at the end,
 * and the title bar's right button returns the text as the "result" extra with RESULT_OK.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CTitleBar;

public class TextEditActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        String defaultStr = getIntent().getStringExtra("default");
        mEditText = (EditText) findViewById(R.id.text_edit);
        if (!TextUtils.isEmpty(defaultStr)) {
            mEditText.setText(defaultStr);
            Editable text = mEditText.getText();
            // Moving the cursor to the end lets typing continue after the pre-filled text.
            Selection.setSelection(text, text.length());
        }

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("添加文字");
        Button button = titleBar.getRightButton();
        button.setText("完成");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so its original extras such as
                // "default" go back along with "result".
                Intent intent = getIntent();
                intent.putExtra("result", mEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
