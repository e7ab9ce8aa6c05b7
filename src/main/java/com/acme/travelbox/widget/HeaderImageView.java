/*
 * Shows a header image in a SimpleDraweeView, plus an extra logo shown when isDaren is set and a
 * spacer stub, all inflated from view_header. A null or empty image input falls back to
 * Constants.defaultHeadImgUri. Before each measure pass, the logo and stub widths are recomputed
 * as fractions of the width in the view's layout params. That work is skipped when the width has
 * not changed.
 */
package com.acme.travelbox.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.constants.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

public class HeaderImageView extends FrameLayout {
    protected SimpleDraweeView mHeaderImage;
    private final Uri mDefaultHeaderImage = Constants.defaultHeadImgUri;
    protected ImageView mExtraLogo;
    private boolean isDaren;
    private View mStub;
    public HeaderImageView(Context context) {
        super(context);
        init();
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the lookups below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_header, this, true);
        mHeaderImage = (SimpleDraweeView) view.findViewById(R.id.header_simple_img);
        mExtraLogo = (ImageView) view.findViewById(R.id.master_logo);
        mStub = view.findViewById(R.id.stub);
    }

    /**
     * Last layout width that updateChildSize applied; the initial -1 makes the first call always
     * resize.
     */
    private int width = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are resized before super.onMeasure so the new sizes take effect in this same
        // pass. getLayoutParams() must be non-null here.
        updateChildSize(getLayoutParams().width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setImageURI(String uriStr) {
        if(!TextUtils.isEmpty(uriStr)) {
            setImageURI(Uri.parse(uriStr));
        } else {
            mHeaderImage.setImageURI(mDefaultHeaderImage);
        }
    }

    public void setImageURI(Uri uri) {
        if(uri != null) {
            mHeaderImage.setImageURI(uri);
        } else {
            mHeaderImage.setImageURI(mDefaultHeaderImage);
        }
    }

    public boolean isDaren() {
        return isDaren;
    }

    public void setDaren(boolean daren) {
        isDaren = daren;
        // INVISIBLE keeps the logo's space in the layout while it is hidden.
        mExtraLogo.setVisibility(isDaren?VISIBLE:INVISIBLE);
    }

    protected void updateChildSize(int width) {
        if(this.width != width) {
            // Expects an exact pixel width. Example: width 200 with padding 10 on each side gives
            // w 180, a stub of 14 (180*0.08 truncated) and a logo of 52 by 52 (180*0.29
            // truncated).
            int w = width - (getPaddingLeft() + getPaddingRight());
            int stubW = (int) (w * 0.08);
            int othersW = (int) (w * 0.29);
            mStub.getLayoutParams().width = stubW;
            mExtraLogo.getLayoutParams().width = othersW;
            mExtraLogo.getLayoutParams().height = othersW;
            // Setting the same params object again makes each child request a new layout with the
            // changed sizes.
            mExtraLogo.setLayoutParams(mExtraLogo.getLayoutParams());
            mStub.setLayoutParams(mStub.getLayoutParams());
            this.width = width;
        }
    }
}
