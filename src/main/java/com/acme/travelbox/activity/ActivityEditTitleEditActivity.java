/*
 * Builds a screen with a text field, prefilled from the "title" extra (empty when it is missing),
 * and a 完成 button. The button hands the current text back to the caller and closes the screen.
 * Backing out without the button sets no result.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CTitleBar;

/**
 * Edits an activity's title. It starts from the "title" extra; 完成 returns the text under
 * "result_title" with RESULT_OK.
 */
public class ActivityEditTitleEditActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Final so the click listener can read the field's text at click time.
        final EditText title = new EditText(this);
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result_title", title.getText().toString()));
                finish();
            }
        });
        layout.addView(done);
        // The layout must be set before the lookup below, since the content container exists only
        // in this layout.
        setContentView(R.layout.activity_title_bar_content);
        ((ViewGroup) findViewById(R.id.content)).addView(layout);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.activity_edit_label_title);
    }
}
