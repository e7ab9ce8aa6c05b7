// Stand-in for EaseUI's string helper (EaseUI 2.x source module, not served).
package com.easemob.easeui.utils;

public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
