package com.acme.travelbox.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.acme.travelbox.constants.Config;

import java.io.File;

/**
 * Starts the system crop screen for an image; the square result goes to a new file under
 * Config.DOWNLOAD_ROOT_DIR, which is returned so the caller can read it in onActivityResult.
 */
public class CropUtils {

    private static final int OUTPUT_SIZE = 600;

    public static File toCrop(Fragment fragment, Uri source, int requestCode) {
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
        File output = new File(Config.DOWNLOAD_ROOT_DIR, "crop_" + System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("output", Uri.fromFile(output));
        fragment.startActivityForResult(intent, requestCode);
        return output;
    }
}
