/*
 * Username filter that also lets through each char from U+4E00 to U+9FBF inclusive.
 */
package com.acme.travelbox.widget;

import android.text.LoginFilter;

public class NameFilter extends LoginFilter.UsernameFilterGeneric {

    public boolean isAllowed(char c) {
        return super.isAllowed(c) ||  (c>=0x4E00 && c<=0x9FBF);
    }
}
