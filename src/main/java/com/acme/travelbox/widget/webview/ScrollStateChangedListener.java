/*
 * A callback that reports a child's position as one of four ScrollState values and its direction
 * as an int.
 */
package com.acme.travelbox.widget.webview;

public interface ScrollStateChangedListener {
    void onChildPositionChange(ScrollState position);
    void onChildDirectionChange(int direction);
    enum ScrollState{
        first,second,third, fourth
    }
}
