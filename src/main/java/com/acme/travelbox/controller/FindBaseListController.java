/*
 * Base for a simple discovery module that needs only a header. The constructor asks the subclass
 * for header and hint string resources and sets them into the module's text views. Taps on the
 * header text and on the "all" button are routed to onGetAllClick. The abstract methods are called
 * from this constructor, before any subclass fields are initialized.
 */
package com.acme.travelbox.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;

/**
 * 发现页简单模块的控制器，这样的模块内部逻辑简单，仅仅需要一个标题就能够确定该模块
 */
public abstract class FindBaseListController {

    private ImageView mAllClickBtn = null;

    public FindBaseListController(ViewGroup contentView) {

        // Must hold at least two string resource ids: index 0 for the header and index 1 for the
        // hint.
        int[] headerId = getHeader();
        TextView headerTv = (TextView) contentView.findViewById(R.id.find_moudle_header_text);
        headerTv.setText(headerId[0]);
        TextView hintTv = (TextView) contentView.findViewById(R.id.find_moudle_hint_text);
        hintTv.setText(headerId[1]);
        mAllClickBtn = (ImageView) contentView.findViewById(R.id.find_moudle_header_all);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onGetAllClick();
            }
        };

        // The same listener serves both views, so either tap calls onGetAllClick.
        mAllClickBtn.setOnClickListener(onClickListener);
        headerTv.setOnClickListener(onClickListener);
    }

    /**
     * Called during construction, so it must not rely on the subclass's own fields.
     */
    protected abstract int[] getHeader();

    protected abstract void onGetAllClick();
}
