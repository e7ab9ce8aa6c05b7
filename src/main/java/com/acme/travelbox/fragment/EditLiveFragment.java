/*
 * Collects the inputs of a live-broadcast form: a header picture, a title capped at 30 characters,
 * a short text capped at 60, and a choice between starting now and a scheduled time. Tapping
 * either header view opens a single-image picker. The picked path is handed to CropUtils, whose
 * returned file is kept as pending and shown once the crop returns RESULT_OK. The two-entry menu
 * is built on the first tap and switches isInstant and the visibility of the time row. The time
 * picker stores orderTime only for times at least one hour ahead, and the getters expose all
 * values to a caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.util.CropUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.SimpleBottomArraySelector;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EditLiveFragment extends LoadingFragment implements View.OnClickListener {

    LinearLayout time,mTimeSelectContainer;
    TextView time_text,time_select_text;
    View mHeaderEmptyView;
    View mHeaderImageView;
    SimpleDraweeView mHeaderDraweeView;

    EditText mTitleEditText;
    EditText mCommentEditText;
    TextView mTitleEditTipView;
    TextView mCommentEditTipView;

    /**
     * Once set, getSelectPic returns this local path even if setSelectPic is called later.
     */
    File mClipResultFile;
    /**
     * Holds the file returned for the crop in progress; it becomes mClipResultFile only on a
     * RESULT_OK crop, so a cancelled crop keeps the previous picture.
     */
    private File mPendingClipFile;
    String mServerPicUrl;
    /**
     * Request code 4 marks the picker result; REQUEST_CLIP (5) marks the crop result in
     * onActivityResult.
     */
    private static final int REQUEST_ACTIVITY_SELECT_PIC = 4;

    private SimpleBottomArraySelector.OnItemSelectedListener mOnItemSelectedListener;
    SimpleBottomArraySelector mBottomMenu;

    /**
     * Starts true, matching the first menu entry; only choosing the second entry makes it false.
     */
    boolean isInstant  = true;
    private static final int REQUEST_CLIP = 0x05;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_live, container, false);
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

        time_select_text = (TextView) getView().findViewById(R.id.time_select_text);
        time_text = (TextView) getView().findViewById(R.id.time_text);
        mTimeSelectContainer = (LinearLayout)getView().findViewById(R.id.time_select);
        time = (LinearLayout)getView().findViewById(R.id.time);
        mTimeSelectContainer.setOnClickListener(this);
        time.setOnClickListener(this);

          mTitleEditText.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {

              }

              @Override
              public void afterTextChanged(Editable s) {
                  // Deleting inside afterTextChanged fires the watcher again; that pass sees
                  // exactly 30 characters and deletes nothing. Pasting 35 characters leaves the
                  // first 30, and the tip shows 30 of 30.
                  if (s.length() > 30) {
                      s.delete(30, s.length());
                  }

                  mTitleEditTipView.setText(getString(
                          R.string.format_activity_edit_title_edit_count_tip, s.length(), 30));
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
                // Same trimming as the title, with a 60-character limit; typing the 61st character
                // removes it at once.
                if (s.length() > 60) {
                    s.delete(60, s.length());
                }

                mCommentEditTipView.setText(getString(
                        R.string.format_activity_edit_title_edit_count_tip, s.length(), 60));
            }
        });

        // No data is fetched for this form, so the loading state from LoadingFragment is cleared
        // right after the views are bound.
        setLoading(false);
    }

    /**
     * Checks in order: the cropped file path, then the server URL, then an empty string. It never
     * returns null, because TextUtils.isEmpty treats a null URL as empty.
     */
    public String getSelectPic() {
        if (mClipResultFile == null) {
            return TextUtils.isEmpty(mServerPicUrl) ? "" : mServerPicUrl;
        }

        return mClipResultFile.getAbsolutePath();
    }

    public String getTitle() {
        return mTitleEditText.getText().toString();
    }

    public String getComment() {
        return mCommentEditText.getText().toString();
    }
    /**
     * 0 until a time is picked, -1 after a rejected pick, otherwise the chosen time in epoch
     * milliseconds.
     */
    long orderTime;
    public long getOrderTime(){
        return orderTime;
    }

    public boolean isInstant(){
        return isInstant;
    }

    /**
     * Uses the header views without null checks, unlike setTitle and setComment, so it must run
     * after onActivityCreated.
     */
    public void setSelectPic(String url) {
        mServerPicUrl = url;
        mHeaderEmptyView.setVisibility(View.GONE);
        mHeaderDraweeView.setImageURI(mServerPicUrl);
        mHeaderImageView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        // The null check lets this be called before the views are bound; the value is then
        // dropped, not stored.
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
        if (v == mHeaderEmptyView) {

            // Both the empty placeholder and the shown picture open the same picker, limited to
            // one image.
            startActivityForResult(
                    BGAPhotoPickerActivity.newIntent(getActivity(), null, 1,
                            null, false),
                    REQUEST_ACTIVITY_SELECT_PIC);
        } else if (v == mHeaderImageView) {
            startActivityForResult(
                    BGAPhotoPickerActivity.newIntent(getActivity(), null, 1,
                            null, false),
                    REQUEST_ACTIVITY_SELECT_PIC);

        } else if (v == mTimeSelectContainer) {
            // The menu and its listener are created on the first tap and reused on later taps.
            if (mBottomMenu == null) {
                ArrayList<String> list = new ArrayList<>();
                list.add("立即直播");
                list.add("预约直播");
                mBottomMenu = new SimpleBottomArraySelector(getActivity(), list);
                mOnItemSelectedListener = new SimpleBottomArraySelector.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        time_select_text.setText(item.toString());
                        // Matches on the item text: the first entry hides the time row and sets
                        // isInstant, the second shows the row and clears it; any other text only
                        // changes the label.
                        if("立即直播".equals(item.toString())){
                            isInstant = true;
                            time.setVisibility(View.GONE);
                        } else if ("预约直播".equals(item.toString())){
                            isInstant = false;
                            time.setVisibility(View.VISIBLE);
                        }

                    }
                };
                mBottomMenu.setOnItemSelectedListener(mOnItemSelectedListener);
            }
            mBottomMenu.show();
        }
        else if(v == time){
            TimePickerView pvTime ;
            Date startDate = new Date(System.currentTimeMillis());
            Calendar  startCalendar  = new GregorianCalendar()            ;
            startCalendar.setTime(startDate);
            Calendar  endCalendar   = new GregorianCalendar()               ;
            endCalendar.setTime(startDate);
            // Limits the picker from now to two days ahead, so a picker opened at 10:00 allows up
            // to 10:00 two days later.
            endCalendar.add(Calendar.DAY_OF_MONTH,2);
             pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date,View v) {
                    long currentTime =   System.currentTimeMillis();
                    long startTime = currentTime + (60 * 60 * 1000);
                    // The pick must be at least an hour away: at 10:00, choosing 10:30 is under
                    // 11:00, so it is rejected, orderTime becomes -1 and the label is cleared.
                    if(date.getTime() < startTime){
                        orderTime = -1L;
                        time_text.setText("");
                        ToastUtil.showToast( "距离预约开始时间不足1h，不可预约");
                    }else{
                        String s  = getTime(date);
                        time_text.setText(s);
                        orderTime = date.getTime();
                    }

                }
            })
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setType(new boolean[]{false, true, true, true,true,false})
                    .setRangDate(startCalendar,endCalendar)
                    .build();
            // The picker opens on the current time.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();

        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY_SELECT_PIC
                && resultCode == Activity.RESULT_OK && data != null) {

            ArrayList<TravelsDetailBean> images = BGAPhotoPickerActivity
                    .getSelectedImages(data);
            // Only the first selected image is used; a null or empty selection does nothing.
            if (images != null && !images.isEmpty()) {
                String picPath =  images.get(0).getPicurl();
                toCrop(Uri.fromFile(new File(picPath)));
            }


        } else if (requestCode == REQUEST_CLIP && resultCode == Activity.RESULT_OK) {

            // Relies on mPendingClipFile having been set by toCrop before the crop activity
            // started.
            mClipResultFile = mPendingClipFile;
            mHeaderEmptyView.setVisibility(View.GONE);
            mHeaderDraweeView.setImageURI("file://" + mClipResultFile.getAbsolutePath());
            mHeaderImageView.setVisibility(View.VISIBLE);
        }
    }
    private void toCrop(Uri uri) {

        // Keeps the returned file so that the REQUEST_CLIP result can show it as the cropped
        // picture.
        mPendingClipFile = CropUtils.toCrop(this, uri, REQUEST_CLIP);
    }
}
