/*
 * Base for swipe-list adapters that keep their items in an in-memory list, with subclasses
 * supplying the row views while count, item lookup and ids come from that list.
 */
package com.acme.travelbox.controller;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeArrayAdapter<T> extends BaseSwipeAdapter {

    /**
     * None of the mutators calls notifyDataSetChanged, so callers must do so after changing items.
     */
    private List<T> mObjects = new ArrayList<T>();

    public void add(T object) {
        mObjects.add(object);
    }

    public void add(int position, T object) {
        mObjects.add(position, object);
    }

    public void addAll(List<? extends T> products) {
        mObjects.addAll(products);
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
        // Returns null past the end, for example position 3 with 3 items, instead of throwing.
        return mObjects.size() > position ? mObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }
}
