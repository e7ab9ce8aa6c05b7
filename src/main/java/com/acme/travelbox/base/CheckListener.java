/*
 * Callback that reports a group position together with whether that group is now checked.
 */
package com.acme.travelbox.base;

public interface CheckListener {
    void check(int groupPosition, boolean hasChcked);
}
