package com.acme.travelbox.util;

/**
 * Stand-in for the app's DES decoder of the Alipay settings (AliInfos). It does NOT decrypt: the
 * encrypted fields stay encrypted, and decrypt returns its input unchanged. No working decoder is
 * written on purpose; the Alipay stand-in answers unpaid anyway.
 */
public class DESEncrypt {

    public static String decrypt(String data) {
        return data;
    }
}
