package com.acme.travelbox.dao;

import android.view.View;

/**
 * Abstract contract only; subclasses define dimiss, isliving and setParent.
 */
abstract public class SublistPopWindow {
    abstract public void dimiss();

    abstract public boolean isliving();

    abstract public void setParent(View parent);

}
