package com.acme.travelbox.base;

import android.support.v7.widget.RecyclerView;

/**
 * Group header decoration of the linked store lists. The tag of the group the left list has
 * selected is shared by all instances, so the right list knows which group is current.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private static String sCurrentTag = "0";

    public static void setCurrentTag(String currentTag) {
        sCurrentTag = currentTag;
    }
}
