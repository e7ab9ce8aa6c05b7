package com.acme.travelbox.base;

public interface RvListener {
    /**
     * Passes the id of the clicked view along with the clicked position.
     */
    void onItemClick(int id, int position);
}
