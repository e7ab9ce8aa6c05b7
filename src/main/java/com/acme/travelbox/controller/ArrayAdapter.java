/*
 * Base for list adapters that keep their items in a public list, with subclasses supplying
 * getView. None of the add, remove or clear methods notifies the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.acme.travelbox.controller;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {

    /**
     * Public and mutated directly by the methods below; getCount and getItem read it.
     */
    public List<T> mObjects;

    public ArrayAdapter() {
        mObjects = new ArrayList<>();
    }

    public void add(T object) {
        mObjects.add(object);
    }

    public void add(int position, T object) {
        mObjects.add(position, object);
    }

    /**
     * This overload keeps duplicates.
     */
    public void addAll(List<? extends T> products) {
        addAll(products, true);
    }

    /**
     * @param allowDuplicate false: ArrayAdapter only removes dulicates from "products", rather than from source list
     */
    public void addAll(List<? extends T> products, boolean allowDuplicate) {
        // When false, items already in the adapter are dropped before appending. For example,
        // existing [a, b] plus products [b, c] yields [a, b, c]. ArrayList and LinkedList
        // arguments are cloned first so the caller's list is unchanged; other list types are
        // stripped in place.
        if (!allowDuplicate) {
            if (products instanceof ArrayList) {
                products = (List<? extends T>) ((ArrayList<? extends T>) products).clone();
            } else if (products instanceof LinkedList) {
                products = (List<? extends T>) ((LinkedList<? extends T>) products).clone();
            }
            removeAll(products);
        }
        mObjects.addAll(products);
    }

    /**
     * Removes from the given list, not from the adapter, matching items with equals.
     */
    public void removeAll(List<? extends T> products) {
        if (products == null || products.isEmpty()) {
            return;
        }

        products.removeAll(mObjects);
    }

    public void remove(T object) {
        mObjects.remove(object);
    }

    public void remove(int position) {
        mObjects.remove(position);
    }

    public void clear() {
        mObjects.clear();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return mObjects.size() > position ? mObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

}
