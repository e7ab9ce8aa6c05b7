// Stand-in for EaseUI's chat input menu (EaseUI 2.x source module, not served): holds the input
// bar (the only part the app reaches).
package com.easemob.easeui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class EaseChatInputMenu extends FrameLayout {

    private final EaseChatPrimaryMenuBase mPrimaryMenu;

    public EaseChatInputMenu(Context context) {
        super(context);
        mPrimaryMenu = new EaseChatPrimaryMenuBase(context);
        addView(mPrimaryMenu);
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return mPrimaryMenu;
    }
}
