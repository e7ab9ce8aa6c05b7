package com.acme.travelbox.controller.carRental;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * WheelView items taken from a list (the hour and minute wheels of the rental time picker).
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> mItems;

    public ArrayWheelAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public int indexOf(T o) {
        return mItems.indexOf(o);
    }
}
