/*
 * Renders text as a QR code bitmap: zxing encodes the UTF-8 text into a module matrix at the
 * requested size, and each matrix cell becomes one black or white ARGB pixel.
 */
package com.acme.travelbox.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images (zxing core).
 */
public class ZXingUtil {

    private static final int QR_SIZE = 400;

    /**
     * A black on white QR code of the text, QR_SIZE pixels square.
     */
    public static Bitmap Create2DCode(String text) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Narrows the quiet zone around the code to one module, so more of the image is code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        // The size is read back from the matrix rather than taken as QR_SIZE, because the writer
        // can return a larger matrix when the code does not fit.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: cell (x, y) lands at y * width + x, matching the stride of
                // width passed to setPixels below.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
