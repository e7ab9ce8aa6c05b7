/*
 * Displays the protocol text from a string resource rendered as HTML. It also fills the shared
 * CTitleBar with the protocol title and no right button through the CTitleBarContainer callback.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CTitleBar;

public class ProtocolActivity extends AppCompatActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        TextView protocol = (TextView) findViewById(R.id.protocol_content);
        // Html.fromHtml turns the tags in the resource into styled text, so the resource can hold
        // markup such as bold text or line breaks.
        protocol.setText(Html.fromHtml(getString(R.string.protocol)));
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.protocol_title);
        titleBar.setNoRightButton();
    }
}
