// Stand-in for the photo picker fork's activity.BGAPhotoPickerActivity: a plain list of the device's
// pictures (from the media store, or found under external storage when it has none) with the
// already chosen ones first and ticked. With a limit of one a tap returns at once; otherwise "完成"
// returns the ticked ones. The result carries the starting intent's extras back, plus the chosen
// list (getSelectedImages). Leaving by back returns no data.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BGAPhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";

    private int mMaxChooseCount;
    /**
     * One row a file; rows that stand for an already chosen item reuse its bean.
     */
    private final List<TravelsDetailBean> mRows = new ArrayList<>();
    private ListView mListView;
    private Button mDoneBtn;

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<TravelsDetailBean> selectedImages, boolean pauseOnScroll) {
        return newIntent(context, imageDir, maxChooseCount, selectedImages, pauseOnScroll, false);
    }

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<TravelsDetailBean> selectedImages, boolean pauseOnScroll, boolean hasSelected) {
        return fill(new Intent(context, BGAPhotoPickerActivity.class), maxChooseCount, selectedImages);
    }

    /**
     * imageDir (where a camera tile would save), pauseOnScroll and hasSelected change nothing in
     * this plain list.
     */
    static Intent fill(Intent intent, int maxChooseCount, ArrayList<TravelsDetailBean> selectedImages) {
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putExtra(BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES, selectedImages);
        return intent;
    }

    public static ArrayList<TravelsDetailBean> getSelectedImages(Intent intent) {
        return BGAPhotoPickerUtil.getImages(intent, BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        ArrayList<TravelsDetailBean> selected = getSelectedImages(getIntent());
        List<String> paths = new ArrayList<>();
        if (selected != null) {
            for (TravelsDetailBean item : selected) {
                mRows.add(item);
                paths.add(item.getPicurl());
            }
        }
        for (String path : loadFiles()) {
            if (!paths.contains(path)) {
                TravelsDetailBean item = new TravelsDetailBean();
                item.setPicurl(path);
                mRows.add(item);
                paths.add(path);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDoneBtn = new Button(this);
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
        root.addView(mDoneBtn);
        mListView = new ListView(this);
        mListView.setChoiceMode(mMaxChooseCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the file path as text in a single flat list, whereas the public
        // BGAPhotoPicker picker shows image thumbnails in a grid that can be switched between
        // album folders.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        mListView.setOnItemClickListener(this);
        for (int i = 0; selected != null && i < selected.size(); i++) {
            mListView.setItemChecked(i, true);
        }
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneBtn();
    }

    /**
     * Paths of the files to choose from, newest first.
     */
    protected List<String> loadFiles() {
        return queryFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg", ".jpeg", ".png", ".gif", ".webp");
    }

    protected List<String> queryFiles(Uri uri, String... extensions) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        if (paths.isEmpty()) {
            findFiles(Environment.getExternalStorageDirectory(), extensions, paths);
        }
        return paths;
    }

    private static void findFiles(File dir, String[] extensions, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findFiles(file, extensions, paths);
            } else {
                String name = file.getName().toLowerCase(Locale.US);
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        paths.add(file.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mMaxChooseCount == 1) {
            returnChosen();
            return;
        }
        if (mListView.getCheckedItemCount() > mMaxChooseCount) {
            mListView.setItemChecked(position, false);
            Toast.makeText(this, "您最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateDoneBtn();
    }

    private void updateDoneBtn() {
        mDoneBtn.setText("完成(" + mListView.getCheckedItemCount() + "/" + mMaxChooseCount + ")");
    }

    private void returnChosen() {
        ArrayList<TravelsDetailBean> chosen = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mRows.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mRows.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtras(getIntent());
        data.putExtra(BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
