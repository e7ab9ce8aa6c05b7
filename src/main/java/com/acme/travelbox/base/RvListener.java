package com.acme.travelbox.base;

public interface RvListener {
    /**
     * Passes the clicked position along with an int flag whose meaning each caller chooses.
     */
    void onItemClick(int position, int flag);
}
