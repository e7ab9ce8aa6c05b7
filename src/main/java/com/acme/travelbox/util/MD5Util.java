/*
 * Computes MD5 digests as lower-case hex text: getMD5Str encodes the string as UTF-8 and hands the
 * bytes to getMD5Byte, which hashes them and formats the digest.
 */
package com.acme.travelbox.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits. Strings are hashed as UTF-8.
 */
public class MD5Util {

    public static String getMD5Str(String str) {
        try {
            return getMD5Byte(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only rethrows as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Byte(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; masking with 0xF drops sign
                // extension, so byte 0xA3 (-93) gives 'a' then '3'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
