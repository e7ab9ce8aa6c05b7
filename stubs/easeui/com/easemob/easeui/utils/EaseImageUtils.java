// Stand-in for EaseUI's image helper (EaseUI 2.x source module, not served).
package com.easemob.easeui.utils;

import com.easemob.util.PathUtil;

public class EaseImageUtils {

    /** Where the thumbnail of a remote picture is kept: "th" + the url's last part, in the image folder. */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String name = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1);
        return PathUtil.getInstance().getImagePath() + "/th" + name;
    }
}
