/*
 * Wires the title bar's search box to the keyboard's action key and keeps it tidy across tab
 * switches. The constructor attaches itself as the box's editor-action listener, onResume empties
 * the box, onPause hides the keyboard and clear detaches the listener. Each of them does nothing
 * when the root view has no search box.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.AdvancedSearchActivity;

/**
 * Search box in the title bar of the find and mall tabs (R.id.title_search_text). The keyboard's
 * search key opens AdvancedSearchActivity with the typed text as "KeyWord".
 */
public class FindSearchController implements TextView.OnEditorActionListener {

    private TextView mSearchEditor;

    public FindSearchController(View root) {
        mSearchEditor = (TextView) root.findViewById(R.id.title_search_text);
        if (mSearchEditor != null) {
            mSearchEditor.setOnEditorActionListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Three triggers count as a search: the search action, the done action, or a hardware
        // Enter key on its down event only, so one key press does not start the activity on both
        // down and up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            Context context = v.getContext();
            Intent intent = new Intent(context, AdvancedSearchActivity.class);
            // Leading and trailing spaces are trimmed, so " Tokyo " is sent as "Tokyo".
            intent.putExtra("KeyWord", v.getText().toString().trim());
            context.startActivity(intent);
            // True marks the action as handled; any other action returns false and keeps the
            // view's default behaviour.
            return true;
        }
        return false;
    }

    /**
     * Back on the tab the box starts empty again.
     */
    public void onResume() {
        if (mSearchEditor != null) {
            mSearchEditor.setText("");
            mSearchEditor.clearFocus();
        }
    }

    /**
     * Leaving the tab hides the keyboard.
     */
    public void onPause() {
        if (mSearchEditor != null) {
            InputMethodManager imm = (InputMethodManager) mSearchEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
        }
    }

    public void clear() {
        if (mSearchEditor != null) {
            mSearchEditor.setOnEditorActionListener(null);
        }
    }
}
