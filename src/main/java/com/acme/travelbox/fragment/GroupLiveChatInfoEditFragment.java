/*
 * Edits a picture, a title capped at 15 characters and a comment capped at 30, each with a live
 * count tip. Tapping the empty placeholder or the shown picture opens a single-image photo picker,
 * passes the result to CropUtils.toCrop, and a successful crop result makes that file the selected
 * picture. Callers read the values through getSelectPic, getTitle and getComment, and can prefill
 * them with the setters. setSelectPic needs the views that onActivityCreated binds, while setTitle
 * and setComment do nothing before then.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.util.CropUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class GroupLiveChatInfoEditFragment extends LoadingFragment implements View.OnClickListener {
    /**
     * Request codes for the picker and crop steps; onActivityResult tells the two results apart
     * with them.
     */
    private static final int REQUEST_ACTIVITY_SELECT_PIC = 4;
    private static final int REQUEST_CLIP = 5;

    View mHeaderImageView;
    SimpleDraweeView mHeaderDraweeView;
    EditText mTitleEditText;
    EditText mCommentEditText;
    TextView mTitleEditTipView;
    TextView mCommentEditTipView;
    /**
     * Cropped image from this session; when set, getSelectPic prefers it over mServerPicUrl.
     */
    File mClipResultFile;
    private File mPendingClipFile;
    View mHeaderEmptyView;
    /**
     * Picture URL given through setSelectPic; getSelectPic returns it only when no crop has been
     * made.
     */
    String mServerPicUrl;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_live_chat_info_edit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mHeaderEmptyView = getView().findViewById(R.id.empty_layout);
        mHeaderEmptyView.setOnClickListener(this);
        mHeaderImageView = getView().findViewById(R.id.activity_edit_header_pic_container);
        mHeaderImageView.setOnClickListener(this);
        mHeaderDraweeView = (SimpleDraweeView) getView().findViewById(R.id.header_img);
        mTitleEditText = (EditText) getView().findViewById(R.id.title_edit);
        mCommentEditText = (EditText) getView().findViewById(R.id.jianjie);
        mTitleEditTipView = (TextView) getView().findViewById(R.id.title_edit_tip);
        mCommentEditTipView = (TextView) getView().findViewById(R.id.jianjie_tip);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here fires the watcher again, and the second pass finds 15 characters
                // and only updates the tip; pasting 20 characters deletes 5 and passes 15 and 15
                // to the tip string.
                if (s.length() > 15) {
                    s.delete(15, s.length());
                }
                mTitleEditTipView.setText(getString(R.string.format_activity_edit_title_edit_count_tip, s.length(), 15));
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cap for the comment: 40 typed characters are cut to 30, and the tip
                // receives 30 and 30.
                if (s.length() > 30) {
                    s.delete(30, s.length());
                }
                mCommentEditTipView.setText(getString(R.string.format_activity_edit_title_edit_count_tip, s.length(), 30));
            }
        });

        // Clears the loading state once the views are bound; nothing is fetched here.
        setLoading(false);
    }

    public String getSelectPic() {
        // Priority: the cropped file's absolute path, then the server URL, otherwise an empty
        // string.
        return mClipResultFile == null ? TextUtils.isEmpty(mServerPicUrl) ? "" : mServerPicUrl : mClipResultFile.getAbsolutePath();
    }

    public String getTitle() {
        return mTitleEditText.getText().toString();
    }

    public String getComment() {
        return mCommentEditText.getText().toString();
    }


    /**
     * Shows a remote picture by hiding the placeholder and revealing the image container;
     * mClipResultFile is left as is, so an earlier crop still wins in getSelectPic.
     */
    public void setSelectPic(String url) {
        this.mServerPicUrl = url;
        mHeaderEmptyView.setVisibility(View.GONE);
        mHeaderDraweeView.setImageURI(mServerPicUrl);
        mHeaderImageView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        // Before onActivityCreated binds the field, the call is skipped.
        if (mTitleEditText != null) {
            mTitleEditText.setText(title);
        }
    }

    public void setComment(String comment) {
        if (mCommentEditText != null) {
            mCommentEditText.setText(comment);
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets open the same one-image picker, so replacing a picture always starts from
        // picking.
        if (v == mHeaderEmptyView) {
            startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false), REQUEST_ACTIVITY_SELECT_PIC);
        } else if (v == mHeaderImageView) {
            startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false), REQUEST_ACTIVITY_SELECT_PIC);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY_SELECT_PIC && resultCode == Activity.RESULT_OK) {
            // Missing data or an empty selection returns without changing the current picture.
            if (data == null) {
                return;
            }
            ArrayList<TravelsDetailBean> images = BGAPhotoPickerActivity.getSelectedImages(data);
            if (images == null || images.isEmpty()) {
                return;
            }
            // Only the first image is used, matching the picker limit of one.
            String picPath = images.get(0).getPicurl();

            toCrop(Uri.fromFile(new File(picPath)));
        } else if (requestCode == REQUEST_CLIP && resultCode == Activity.RESULT_OK) {
            // The pending file becomes the result only on RESULT_OK, so a cancelled crop keeps the
            // earlier picture.
            mClipResultFile = mPendingClipFile;
            mHeaderEmptyView.setVisibility(View.GONE);
            mHeaderDraweeView.setImageURI("file://" + mClipResultFile.getAbsolutePath());
            mHeaderImageView.setVisibility(View.VISIBLE);
        }
    }

    private void toCrop(Uri uri) {
        // Keeps the crop target until a successful REQUEST_CLIP result makes it the selected picture.
        mPendingClipFile = CropUtils.toCrop(this, uri, REQUEST_CLIP);
    }
}
