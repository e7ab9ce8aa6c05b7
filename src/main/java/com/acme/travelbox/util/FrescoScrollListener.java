/*
 * Pauses Fresco's image pipeline while a list flings and resumes it when scrolling stops. A
 * touch-driven scroll leaves the pipeline in whatever state it already had.
 */
package com.acme.travelbox.util;

import android.widget.AbsListView;

import com.acme.travelbox.TravelboxApplication;
import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoScrollListener implements AbsListView.OnScrollListener {
    @Override
    public void onScrollStateChanged( AbsListView absListView, int scrollState ) {
        switch (scrollState){
            case SCROLL_STATE_IDLE:
                Fresco.getImagePipeline().resume();
                AbLogUtil.d(TravelboxApplication.getAppContext(),"fresco scroll resume!");
                break;
            case SCROLL_STATE_FLING:
                AbLogUtil.d(TravelboxApplication.getAppContext(),"fresco scroll pause!");
                Fresco.getImagePipeline().pause();
                break;
        }
    }

    @Override
    public void onScroll( AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {

    }
}
