package com.acme.travelbox.util.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression before upload, video thumbnails and saving bitmaps as JPEG files.
 */
public class Luban {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 70;

    /**
     * Scales the image down by powers of two until its longest side is at most MAX_SIDE and saves
     * it as JPEG in the cache folder, named after name. Returns null when the file is no image.
     */
    public static File thirdCompress(File file, String name) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(TravelboxApplication.getAppContext().getCacheDir(), name + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Saves the bitmap as a JPEG with a time-stamp name in the folder and returns its path; null
     * when the bitmap is null or the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        if (bitmap == null) {
            return null;
        }
        FileUtil.makeRootDirectory(dir);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The media store's mini thumbnail of the video at this path, or null when it is not in the
     * media store.
     */
    public static Bitmap getVideoThumbnail(Context context, ContentResolver cr, String videoPath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?",
                new String[]{videoPath}, null);
        if (cursor == null) {
            return null;
        }
        long id = -1;
        if (cursor.moveToLast()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        if (id == -1) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
    }
}
