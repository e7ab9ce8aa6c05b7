/*
 * Title bar view that inflates its own layout and exposes its back, right and share buttons and
 * its title text for the hosting screen to configure. By default the back button hides the soft
 * keyboard and finishes the host activity with a cancelled result, which requires the view's
 * context to be an Activity. When attached to a window, the bar hands itself to its context
 * through CTitleBarContainer if the context implements it, so a screen can set it up in one
 * callback.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;

public class CTitleBar extends RelativeLayout {
    private ImageButton btnLeft;
    private Button btnRight;
    private TextView lblTitle;
    private ImageButton sharBtn;

    private Context mContext;

    public CTitleBar(Context context) {
        this(context, null);
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated children are attached to this layout, so the findViewById calls below
        // resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);

        // Get Left Button
        btnLeft = (ImageButton) findViewById(R.id.back_btn);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the soft keyboard before leaving
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Uses this view's window token; flag 0 asks for no extra hide options.
                imm.hideSoftInputFromWindow(CTitleBar.this.getWindowToken(), 0);

                ((Activity) getContext()).setResult(Activity.RESULT_CANCELED);
                ((Activity) getContext()).finish();

            }
        });

        // Get Right Button
        btnRight = (Button) findViewById(R.id.right_btn);

        // Get Title
        lblTitle = (TextView) findViewById(R.id.title);

        sharBtn = (ImageButton) findViewById(R.id.share);

    }

    public void setTitle(int resId) {
        lblTitle.setText(resId);
    }

    public void setTileBg(int resid) {
        lblTitle.setBackgroundResource(resid);
    }

    public void setTileOnClickListener(OnClickListener l) {
        lblTitle.setOnClickListener(l);
    }

    public void setTitle(CharSequence title) {
        lblTitle.setText(title);
    }

    public void setTitleColor(int color) {
        lblTitle.setTextColor(color);
    }

    public void setLeftButtonImage(int resId) {
        btnLeft.setImageResource(resId);
    }

    public ImageButton getLeftButton() {
        return btnLeft;
    }

    /**
     * Fetching the right button also makes it visible, so a caller that only wants to read it will
     * still show it.
     */
    public Button getRightButton() {
        btnRight.setVisibility(View.VISIBLE);
        return btnRight;
    }

    public void showShareBtn(boolean show) {
        sharBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageButton getShareButton() {
        return sharBtn;
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike showShareBtn(false), which uses
     * GONE.
     */
    public void setNoRightButton() {
        btnRight.setVisibility(View.INVISIBLE);
    }

    public void setNoLeftButton() {
        btnLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the default back handler, so keyboard hiding, setResult and finish no longer run
     * unless the listener does them itself.
     */
    public void setOnLeftBtnClicked(final ClickListner listner) {
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onLeftClicked();
            }
        });
    }

    public interface ClickListner {
        void onLeftClicked();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Skipped when the view is rendered by layout preview tools.
            if (!isInEditMode()) {
                ((CTitleBarContainer) getContext()).initializeTitleBar(this);
            }
        } catch (ClassCastException e) {
            // A context that does not implement CTitleBarContainer only logs the stack trace, and
            // the bar keeps its defaults.
            e.printStackTrace();
        }

    }

    public interface CTitleBarContainer {
        public void initializeTitleBar(CTitleBar otd);
    }
}
