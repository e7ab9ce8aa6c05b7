/*
 * Abstract base whose single contract is an init method that subclasses implement.
 */
package com.acme.travelbox.globalinterface;

public abstract class CascadingMenuViewImpl {
    public abstract void init();
}
