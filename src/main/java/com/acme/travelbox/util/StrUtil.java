package com.acme.travelbox.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * String helpers: emptiness, emoji, gzip of request and response bodies, ID card and mobile number
 * formats, byte lengths in a charset.
 */
public class StrUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 15 digits, or 17 digits plus a digit or X.
     */
    public static boolean isIdNumber(String id) {
        return id != null && ID_NUMBER.matcher(id).matches();
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Seconds left, as days, hours and minutes ("2天3小时5分"). A value that is not a number
     * throws NumberFormatException.
     */
    public static String getTimeDiff(String seconds) {
        long left = Long.parseLong(seconds);
        long days = left / (24 * 3600);
        long hours = left % (24 * 3600) / 3600;
        long minutes = left % 3600 / 60;
        return days + "天" + hours + "小时" + minutes + "分";
    }

    private static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }

    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isEmojiCharacter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String filterEmoji(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!isEmojiCharacter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Length of the string in bytes in the given charset.
     */
    public static int strlen(String str, String charset) {
        if (str == null) {
            return 0;
        }
        try {
            return str.getBytes(charset).length;
        } catch (UnsupportedEncodingException e) {
            return str.length();
        }
    }

    /**
     * The longest prefix whose GBK length is at most maxBytes.
     */
    public static String cutString(String str, int maxBytes) {
        if (str == null) {
            return null;
        }
        int end = 0;
        while (end < str.length() && strlen(str.substring(0, end + 1), "GBK") <= maxBytes) {
            end++;
        }
        return str.substring(0, end);
    }

    /**
     * UTF-8 bytes of the string, gzipped.
     */
    public static byte[] gZip(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Gunzips the bytes and reads them as UTF-8.
     */
    public static String unGzip(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
