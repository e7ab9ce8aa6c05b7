package com.acme.travelbox.util;

import com.acme.travelbox.bean.CarModelBean;
import com.acme.travelbox.single.ScreenShowData;

import java.util.Iterator;
import java.util.List;

/**
 * List helpers for the car rental filters.
 */
public class ListUtils {

    /**
     * Removes the filter labels with this display name.
     */
    public static void remove(List<ScreenShowData> list, String name) {
        Iterator<ScreenShowData> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (name.equals(iterator.next().getName())) {
                iterator.remove();
            }
        }
    }

    public static void removeString(List<String> list, String value) {
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (value.equals(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Position of the item with this id, or -1.
     */
    public static int findId(List<CarModelBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The items joined with commas; "" for an empty or null list.
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
