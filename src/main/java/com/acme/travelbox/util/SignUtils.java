package com.acme.travelbox.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA (SHA1withRSA) signature of an order string with a Base64 PKCS#8 private key, as the Alipay
 * order needs. Returns null when the key cannot be read (the app's key stays encrypted, see
 * DESEncrypt).
 */
public class SignUtils {

    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            AbLogUtil.e(SignUtils.class, "sign: " + e.getMessage());
            return null;
        }
    }
}
