/*
 * Declares callbacks for a fragment's first selection, its later selections and its unselection.
 */
package com.acme.travelbox.widget;

public interface LazyFragmentCallback {
    void onFragmentFirstSelected();

    void onFragmentSelected();

    void onFragmentUnSelected();
}
