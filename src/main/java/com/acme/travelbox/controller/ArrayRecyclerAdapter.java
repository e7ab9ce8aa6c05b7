/*
 * Base for RecyclerView adapters that keep items in a list. The framework's two-argument bind is
 * routed to a three-argument version that also receives the item. Mutators do not notify the view,
 * so callers must call the notify methods themselves.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected List<T> mObjects;

    public ArrayRecyclerAdapter() {
        mObjects = new ArrayList<>();
    }

    public void add(T object) {
        mObjects.add(object);
    }

    public void add(int position, T object) {
        mObjects.add(position, object);
    }

    /**
     * Builds a new list with the object in front and replaces mObjects, so a reference to the old
     * list no longer reflects the adapter.
     */
    public void addFirst(T object) {
        List<T> copyObjects = new ArrayList<>();
        copyObjects.add(object);
        copyObjects.addAll(mObjects);

        mObjects = copyObjects;
    }

    /**
     * Unlike ArrayAdapter, this overload drops items that are already present.
     */
    public void addAll(List<? extends T> products) {
        addAll(products, false);
    }

    /**
     * @param allowDuplicate false: ArrayAdapter only removes dulicates from "products", rather than from source list
     */
    public void addAll(List<? extends T> products, boolean allowDuplicate) {
        // No copy is made here, so items already in the adapter are removed from the caller's list
        // itself. For example, existing [a] with products [a, b] leaves the caller holding [b] and
        // the adapter holding [a, b].
        if (!allowDuplicate) {
            removeAll(products);
        }
        mObjects.addAll(products);
    }

    public void remove(T object) {
        mObjects.remove(object);
    }

    /**
     * Returns the removed item so callers can use it, e.g. for undo.
     */
    public T remove(int position) {
        return mObjects.remove(position);
    }

    public void removeAll(List<? extends T> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        // Uses equals to match items and alters only the argument list.
        products.removeAll(mObjects);
    }

    public void clear() {
        mObjects.clear();
    }

    public T getItem(int position) {
        return mObjects.size() > position ? mObjects.get(position) : null;
    }

    @Override
    public final void onBindViewHolder(VH vh, int i) {
        onBindViewHolder(vh, i, getItem(i));
    }

    public abstract void onBindViewHolder(VH vh, int i, T item);

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

}
