// Stand-in for the photo picker fork's activity.BGAPhotoPickerPreviewActivity: pages through the chosen
// pictures, each with a "选择" tick (at most maxChooseCount ticked) and, when asked for, a box for its
// caption (comment). "完成" returns RESULT_OK, back returns RESULT_CANCELED; both carry the ticked
// list (getSelectedImages).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_EDIT_COMMENT = "EXTRA_EDIT_COMMENT";

    private int mMaxChooseCount;
    private ArrayList<TravelsDetailBean> mSelectedImages;
    private ArrayList<TravelsDetailBean> mPreviewImages;
    private TravelsDetailBean mCurrent;
    private TextView mTitleTv;
    private CheckBox mChooseCb;
    private EditText mCommentEt;

    /**
     * isFromTakePhoto (the pictures come from the camera) changes nothing here.
     */
    public static Intent newIntent(Context context, int maxChooseCount, ArrayList<TravelsDetailBean> selectedImages, ArrayList<TravelsDetailBean> previewImages,
                                   int currentPosition, boolean isFromTakePhoto, boolean editComment) {
        Intent intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putExtra(BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra(EXTRA_PREVIEW_IMAGES, previewImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_EDIT_COMMENT, editComment);
        return intent;
    }

    public static ArrayList<TravelsDetailBean> getSelectedImages(Intent intent) {
        return BGAPhotoPickerUtil.getImages(intent, BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        // Own lists: callers pass one list as both, and in-process extras are not copied.
        ArrayList<TravelsDetailBean> selected = getSelectedImages(getIntent());
        mSelectedImages = selected == null ? new ArrayList<TravelsDetailBean>() : new ArrayList<>(selected);
        ArrayList<TravelsDetailBean> preview = BGAPhotoPickerUtil.getImages(getIntent(), EXTRA_PREVIEW_IMAGES);
        mPreviewImages = new ArrayList<>(preview == null ? mSelectedImages : preview);
        // Parcelled extras arrive as separate copies: a previewed picture that is also chosen is
        // shown through the chosen bean, so its caption goes back with the result.
        for (int i = 0; i < mPreviewImages.size(); i++) {
            TravelsDetailBean chosen = findSelected(mPreviewImages.get(i));
            if (chosen != null) {
                mPreviewImages.set(i, chosen);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mTitleTv = new TextView(this);
        bar.addView(mTitleTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mChooseCb = new CheckBox(this);
        mChooseCb.setText("选择");
        mChooseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        bar.addView(mChooseCb);
        Button doneBtn = new Button(this);
        doneBtn.setText("完成");
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_OK);
            }
        });
        bar.addView(doneBtn);
        root.addView(bar);
        final ViewPager pager = BGAPhotoPickerUtil.newPager(this, mPreviewImages, 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (getIntent().getBooleanExtra(EXTRA_EDIT_COMMENT, false)) {
            mCommentEt = new EditText(this);
            mCommentEt.setHint("添加描述");
            mCommentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mCurrent != null) {
                        mCurrent.setComment(s.toString());
                    }
                }
            });
            root.addView(mCommentEt);
        }
        setContentView(root);
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        pager.setCurrentItem(position);
        if (!mPreviewImages.isEmpty()) {
            showPage(position);
        }
    }

    private TravelsDetailBean findSelected(TravelsDetailBean item) {
        for (TravelsDetailBean chosen : mSelectedImages) {
            if (chosen == item || chosen.getPicurl() != null && chosen.getPicurl().equals(item.getPicurl())) {
                return chosen;
            }
        }
        return null;
    }

    private void showPage(int position) {
        mCurrent = mPreviewImages.get(position);
        mTitleTv.setText((position + 1) + "/" + mPreviewImages.size());
        mChooseCb.setChecked(findSelected(mCurrent) != null);
        if (mCommentEt != null) {
            mCommentEt.setText(mCurrent.getComment());
        }
    }

    private void toggleCurrent() {
        TravelsDetailBean chosen = findSelected(mCurrent);
        if (chosen != null) {
            mSelectedImages.remove(chosen);
        } else if (mSelectedImages.size() >= mMaxChooseCount) {
            mChooseCb.setChecked(false);
            Toast.makeText(this, "您最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mSelectedImages.add(mCurrent);
        }
    }

    private void finishWith(int resultCode) {
        Intent data = new Intent();
        data.putExtra(BGAPhotoPickerUtil.EXTRA_SELECTED_IMAGES, mSelectedImages);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED);
    }
}
