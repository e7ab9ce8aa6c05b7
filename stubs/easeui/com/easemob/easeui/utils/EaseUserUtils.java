// Stand-in for EaseUI's user helper (EaseUI 2.x source module, not served): asks the app's user
// profile provider (null while none is set).
package com.easemob.easeui.utils;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.ChatUser;

public class EaseUserUtils {

    public static ChatUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    public static ChatUser getCurrUserInfo() {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getCurrUser();
    }
}
