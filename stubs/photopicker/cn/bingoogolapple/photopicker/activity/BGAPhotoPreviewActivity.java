// Stand-in for the photo picker fork's activity.BGAPhotoPreviewActivity: pages through pictures. With a
// folder given, "保存" copies the shown picture into it; with a TravelsShareBean, "分享" opens the app's
// share screen (activity.TravelsShareDelegateActivity, "sharebean" extra).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.model.TravelsShareBean;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends Activity {
    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";
    private static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_SHARE_BEAN = "EXTRA_SHARE_BEAN";

    private ArrayList<TravelsDetailBean> mPreviewImages;
    private ViewPager mPager;
    private TextView mTitleTv;

    public static Intent newIntent(Context context, File saveImgDir, ArrayList<TravelsDetailBean> previewImages, int currentPosition, TravelsShareBean shareBean) {
        Intent intent = new Intent(context, BGAPhotoPreviewActivity.class);
        intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
        intent.putExtra(EXTRA_PREVIEW_IMAGES, previewImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_SHARE_BEAN, shareBean);
        return intent;
    }

    public static Intent newIntent(Context context, File saveImgDir, TravelsDetailBean photo, TravelsShareBean shareBean) {
        ArrayList<TravelsDetailBean> previewImages = new ArrayList<>();
        previewImages.add(photo);
        return newIntent(context, saveImgDir, previewImages, 0, shareBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreviewImages = BGAPhotoPickerUtil.getImages(getIntent(), EXTRA_PREVIEW_IMAGES);
        final File saveImgDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        final TravelsShareBean shareBean = (TravelsShareBean) getIntent().getSerializableExtra(EXTRA_SHARE_BEAN);
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mTitleTv = new TextView(this);
        bar.addView(mTitleTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (saveImgDir != null) {
            Button saveBtn = new Button(this);
            saveBtn.setText("保存");
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(mPreviewImages.get(mPager.getCurrentItem()).getPicurl(), saveImgDir);
                }
            });
            bar.addView(saveBtn);
        }
        if (shareBean != null) {
            Button shareBtn = new Button(this);
            shareBtn.setText("分享");
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(BGAPhotoPreviewActivity.this, getPackageName() + ".activity.TravelsShareDelegateActivity");
                    intent.putExtra("sharebean", shareBean);
                    startActivity(intent);
                }
            });
            bar.addView(shareBtn);
        }
        root.addView(bar);
        // Each page is a plain Fresco image view, so pictures can't be pinch-zoomed here. The
        // library's preview makes every page zoomable.
        mPager = BGAPhotoPickerUtil.newPager(this, mPreviewImages, position);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showTitle(position);
    }

    private void showTitle(int position) {
        mTitleTv.setText((position + 1) + "/" + mPreviewImages.size());
    }

    /**
     * Copies the picture (a local path or a URL) into dir off the main thread.
     */
    private void save(final String picurl, final File dir) {
        new Thread() {
            @Override
            public void run() {
                File file = new File(dir, Math.abs(picurl.hashCode()) + ".jpg");
                String message;
                try {
                    dir.mkdirs();
                    InputStream in = picurl.startsWith("/") ? new FileInputStream(picurl) : new URL(picurl).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    message = "图片已保存到" + file.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存图片失败";
                }
                final String toast = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BGAPhotoPreviewActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }
}
