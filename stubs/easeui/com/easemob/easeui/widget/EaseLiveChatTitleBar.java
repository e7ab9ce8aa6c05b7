// Stand-in for EaseUI's live chat title bar (EaseUI 2.x source module, not served): back image on
// the left, the "owner only" switch in the middle, group details on the right; laid out in code.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseLiveChatTitleBar extends RelativeLayout {

    private final ImageView mLeftImage;
    private final TextView mGroupView;
    private final TextView mRightLayout;

    public EaseLiveChatTitleBar(Context context) {
        this(context, null);
    }

    public EaseLiveChatTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(padding, 0, padding, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftImage, left);

        mGroupView = new TextView(context);
        mGroupView.setText("只看群主");
        mGroupView.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mGroupView, center);

        mRightLayout = new TextView(context);
        mRightLayout.setText("群资料");
        mRightLayout.setGravity(Gravity.CENTER);
        mRightLayout.setPadding(padding, 0, padding, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, right);
    }

    public ImageView getLeftImage() {
        return mLeftImage;
    }

    public View getGroupView() {
        return mGroupView;
    }

    public View getRightLayout() {
        return mRightLayout;
    }
}
