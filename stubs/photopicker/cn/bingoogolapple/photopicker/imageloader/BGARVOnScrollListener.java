// Stand-in for the photo picker's imageloader.BGARVOnScrollListener: pauses Fresco's image loading
// while a RecyclerView flings and resumes it when scrolling stops.
package cn.bingoogolapple.photopicker.imageloader;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BGARVOnScrollListener extends RecyclerView.OnScrollListener {

    public BGARVOnScrollListener(Activity activity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
