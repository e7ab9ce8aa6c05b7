/*
 * Declares a single no-argument clear() method for classes to implement.
 */
package com.acme.travelbox.myinterface;

public interface Clearable {
    void clear();
}
