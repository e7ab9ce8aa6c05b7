// Stand-in for the photo picker fork's activity.BGAVideoPickerActivity: the picker's list screen over
// the device's videos; each chosen item's picurl is the video file's path.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BGAVideoPickerActivity extends BGAPhotoPickerActivity {

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<TravelsDetailBean> selectedImages, boolean pauseOnScroll, boolean hasSelected) {
        return fill(new Intent(context, BGAVideoPickerActivity.class), maxChooseCount, selectedImages);
    }

    @Override
    protected List<String> loadFiles() {
        return queryFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".mp4", ".3gp", ".mov", ".mkv");
    }
}
