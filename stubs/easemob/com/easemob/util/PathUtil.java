// Stand-in for the Easemob chat SDK 2.x (not served): where chat files are kept, under the app's
// files folder (set by EMChat.init).
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil sInstance = new PathUtil();
    private File mImagePath;

    public static PathUtil getInstance() {
        return sInstance;
    }

    public void initDirs(Context context) {
        mImagePath = new File(context.getFilesDir(), "easemob/image");
        mImagePath.mkdirs();
    }

    public File getImagePath() {
        return mImagePath;
    }
}
