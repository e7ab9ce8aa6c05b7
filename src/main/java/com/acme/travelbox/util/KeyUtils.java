/*
 * Keeps string values as DESede secret-key entries in a single KeyStore of the platform default
 * type. The store is read from the file safety_storage and cached in a static field. save and get
 * each load that file on first use through loadKeyStore, then work on the cached store. Each entry
 * is guarded by its own caller-supplied password, while the file itself is opened with a fixed
 * password. Failures are printed and turned into false or null rather than thrown.
 */
package com.acme.travelbox.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class KeyUtils {
    /**
     * Stays null until a load succeeds; a non-null value means the file was read, so later calls
     * skip loading.
     */
    private static KeyStore keyStore = null;

    /**
     * 存储
     *
     * @param key    key
     * @param value  value
     * @param pswd   保护密码
     * @return true if succeed, otherwise false
     */
    public static boolean save(String key, String value, String pswd){
        boolean succeed = false;
        if (keyStore == null) {//如果为空则重新加载
            if (!loadKeyStore()) {
                return succeed;
            }
        }
        //获取密钥保护参数
        KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(pswd.toCharArray());
        KeyStore.SecretKeyEntry skEntry=null;
        try {
            // DESedeKeySpec needs at least 24 bytes and reads only the first 24. A shorter value
            // fails into the catch and returns false, and a longer one is cut to 24 bytes. The
            // bytes come from the platform default charset.
            DESedeKeySpec pass = new DESedeKeySpec(value.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            SecretKey mySecretKey = factory.generateSecret(pass);

            //构建密钥Entry并存储
            skEntry =
                    new KeyStore.SecretKeyEntry(mySecretKey);
            // This updates the loaded in-memory KeyStore; an existing entry under the same alias
            // is replaced.
            keyStore.setEntry(key, skEntry, protParam);

            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * 根据相应的key获取value
     *
     * @param key key
     * @param pswd   保护密码
     */
    public static String get(String key, String pswd){
        String value = null;
        if (keyStore == null) {//如果为空则重新加载
            if (!loadKeyStore()) {
                return value;
            }
        }

        //获取密钥保护参数
        KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(pswd.toCharArray());
        KeyStore.SecretKeyEntry pkEntry = null;
        try {
            // When no entry exists under key, getEntry returns null and the next line throws,
            // which the catch turns into a null result; a wrong password also ends in null.
            pkEntry = (KeyStore.SecretKeyEntry)
                    keyStore.getEntry(key, protParam);
            SecretKey mySecretKey = pkEntry.getSecretKey();
            value = new String(mySecretKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns true only when the file was opened and loaded. On failure keyStore is reset to null,
     * so later calls try loading again.
     */
    private static boolean loadKeyStore(){
        //创建KeyStore
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        // 设置文件的初始密码
        final char[] pswd = "123".toCharArray();

        //加载存储器
        FileInputStream inStream=null;
        try {
            inStream = new FileInputStream("safety_storage");
            // 初始化之后还必须运行load()
            keyStore.load(inStream, pswd);
        } catch (Exception e) {
            e.printStackTrace();
            keyStore = null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return keyStore == null ? false : true;
    }
}
