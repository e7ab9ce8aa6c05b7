package com.acme.travelbox.util;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin without tones or spaces ("北京" gives "beijing"), by the platform's ICU
 * Han-Latin transliterator. Used to name analytics events after tag names.
 */
public class Trans2PinYin {

    public static String trans2PinYin(String text) {
        if (text == null) {
            return null;
        }
        Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        return transliterator.transliterate(text).replace(" ", "");
    }
}
