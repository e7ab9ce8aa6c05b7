/*
 * Shows the search_pop layout and moves focus to its search field at once, so typing can start
 * without a tap.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.acme.travelbox.R;

public class SearchPopWindow  extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_pop);
        EditText editText=(EditText) findViewById(R.id.title_search_text);
        editText.requestFocus();
    }
}
