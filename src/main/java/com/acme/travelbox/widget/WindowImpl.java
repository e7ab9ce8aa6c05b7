/*
 * Contract for popups addressed by integer id, with status reset hooks.
 */
package com.acme.travelbox.widget;

import android.widget.PopupWindow;

public interface WindowImpl {

    void show(int id);
    void dissmiss(int id);
    void isShow(int id);
    PopupWindow createMoreWin();

    void reasetSpecificStatus();
    void resetAllStatus();

}
