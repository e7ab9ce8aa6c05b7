/*
 * Runs a form that creates a new activity or modifies an existing one, backed by one
 * CreateActivityRequestBean that every widget reads from and writes to. Title, detail and
 * departure location are edited in child activities whose results arrive in onActivityResult. The
 * header picture goes through a photo picker and then the system crop screen. Date, days, price
 * and people limit are edited in place, and on submit the bean is validated and queued as a
 * background CreateActivityJob whose outcome comes back as an EventBus event. In create mode the
 * bean is kept as a JSON draft in preferences on every stop and reloaded in onActivityCreated, so
 * onCreate, createContentView and onActivityCreated must run in that order before any handler
 * touches the bean.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailEditActivity;
import com.acme.travelbox.activity.ActivityEditTitleEditActivity;
import com.acme.travelbox.activity.CityChooseActivity;
import com.acme.travelbox.activity.CityChooseActivity1;
import com.acme.travelbox.bean.request.CreateActivityRequestBean;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.event.CreateDarenActivityResultEvent;
import com.acme.travelbox.job.CreateActivityJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.JSONUtils;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.acme.travelbox.widget.SimpleBottomArraySelector;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.path.android.jobqueue.Job;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Widgets only mirror mCreateActivityRequestBean; checkValue and CreateActivityJob read the bean,
 * never the views, so any new input must write into the bean to be submitted.
 */
public class ActivityEditFragment extends LoadingFragment implements View.OnClickListener {
    SimpleDraweeView mHeaderDraweeView;
    View mHeaderImageEmptyView;
    View mHeaderImageView;

    View mTitle;
    TextView mTitleText;

    View mActivityDetail;
    TextView mActivityDetailText;

    View mActivityDepartureTime;
    TextView mActivityDepartureTimeText;

    View mActivityTravelDays;
    TextView mActivityTravelDaysText;

    View mActivityDepartureLocation;
    TextView mActivityDepartureLocationText;

    View mActivityOtherOptionHeader;
    View mActivityOtherOptionContainer;
    View mOtherOptionRightIcon;

    EditText mActivityCharge;
    EditText mActivityMaxLimit;

    View mSubmitView;

    SimpleBottomArraySelector mBottomMenu;
    SimpleBottomArraySelector.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * True only when the launching intent carried a "default" bean; it relabels the submit button,
     * switches the success toast and stops the draft from being saved or cleared.
     */
    boolean mEditMode;
    /**
     * Shared by every listener and result handler; it is non-null from onActivityCreated until a
     * successful submit sets it to null just before the host activity finishes.
     */
    CreateActivityRequestBean mCreateActivityRequestBean;

    /**
     * Assigned in toCrop before the crop screen starts; the REQUEST_CLIP result reads it back,
     * because the crop output is written to this file rather than returned in the intent.
     */
    File mClipResultFile;

    /**
     * Request codes that onActivityResult uses to tell apart the results of the five screens this
     * fragment starts.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_ACTIVITY_DETAIL = 2;
    private static final int REQUEST_ACTIVITY_DEPARTURE_LOCATION = 3;
    private static final int REQUEST_ACTIVITY_SELECT_PIC = 4;
    private static final int REQUEST_CLIP = 5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A bean passed under "default" means an existing activity is being modified; when absent,
        // the bean stays null here and onActivityCreated loads the local draft instead.
        mCreateActivityRequestBean = (CreateActivityRequestBean) getActivity().getIntent().getSerializableExtra("default");
        mEditMode = mCreateActivityRequestBean != null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activty_edit, container, false);
        //activity pic
        mHeaderImageEmptyView = rootView.findViewById(R.id.empty_layout);
        mHeaderImageEmptyView.setOnClickListener(this);

        mHeaderImageView = rootView.findViewById(R.id.activity_edit_header_pic_container);
        mHeaderDraweeView = (SimpleDraweeView) rootView.findViewById(R.id.header_img);
        mHeaderDraweeView.setOnClickListener(this);

        mTitle = rootView.findViewById(R.id.activity_edit_title);
        mTitle.setOnClickListener(this);
        mTitleText = (TextView) rootView.findViewById(R.id.activity_edit_title_text);

        mActivityDetail = rootView.findViewById(R.id.activity_edit_activity_detail);
        mActivityDetail.setOnClickListener(this);
        mActivityDetailText = (TextView) rootView.findViewById(R.id.activity_edit_activity_detail_text);

        mActivityDepartureTime = rootView.findViewById(R.id.activity_edit_activity_departure_time);
        mActivityDepartureTime.setOnClickListener(this);
        mActivityDepartureTimeText = (TextView) rootView.findViewById(R.id.activity_edit_activity_departure_time_text);

        mActivityTravelDays = rootView.findViewById(R.id.activity_edit_activity_travel_days);
        mActivityTravelDays.setOnClickListener(this);
        mActivityTravelDaysText = (TextView) rootView.findViewById(R.id.activity_edit_activity_travel_days_text);

        mActivityDepartureLocation = rootView.findViewById(R.id.activity_edit_activity_departure_location);
        mActivityDepartureLocation.setOnClickListener(this);
        mActivityDepartureLocationText = (TextView) rootView.findViewById(R.id.activity_edit_activity_departure_location_text);

        mActivityOtherOptionHeader = rootView.findViewById(R.id.activity_edit_activity_other_option);
        mActivityOtherOptionHeader.setOnClickListener(this);
        mActivityOtherOptionContainer = rootView.findViewById(R.id.activity_edit_other_option_container);

        mActivityCharge = (EditText) rootView.findViewById(R.id.activity_detail_charge_edit);
        // The watcher copies the raw text into the bean on every change; initView's setText also
        // fires it, which writes the same value back.
        mActivityCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored as typed, so an empty field stores an empty string, which checkValue then
                // rejects.
                mCreateActivityRequestBean.setPrice(s.toString());
            }
        });
        mActivityMaxLimit = (EditText) rootView.findViewById(R.id.activity_detail__maximum_in_limit_edit);
        mActivityMaxLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // People limit is stored as raw text and is not checked by checkValue, so empty is
                // accepted.
                mCreateActivityRequestBean.setPeopleLimit(s.toString());
            }
        });

        // Arrow icon that toggleOtherOptionView rotates by 180 degrees on each toggle.
        mOtherOptionRightIcon = rootView.findViewById(R.id.right_arrow);

        mSubmitView = rootView.findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);
        if (mEditMode) {
            ((TextView)mSubmitView).setText(R.string.activity_edit_activity_modify_text);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the create path reads the draft, so a bean handed in for editing is never
        // overwritten by stored data.
        if (mCreateActivityRequestBean == null) {
            loadFromLocal();
        }
        setLoading(false);
        // Runs after the bean is guaranteed non-null; it is called again when the detail editor
        // returns.
        initView();
    }

    /**
     * Copies each non-empty bean field into its view and leaves empty fields at their layout
     * defaults, so it can be rerun without clearing anything.
     */
    private void initView() {

        if (mCreateActivityRequestBean.getHeaderUrl() != null) {
            mHeaderImageEmptyView.setVisibility(View.GONE);
            ActivityDetailEditItem headerImage = mCreateActivityRequestBean.getHeaderUrl();
            String imageUri = TextUtils.isEmpty(headerImage.getText()) ? headerImage.getSeverUrl() : "file://" + headerImage.getText();
            mHeaderDraweeView.setImageURI(imageUri);
            mHeaderImageView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getActivityName())) {
            mTitleText.setText(mCreateActivityRequestBean.getActivityName());
        }

        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getDays())) {
            mActivityTravelDaysText.setText(mCreateActivityRequestBean.getDays());
        }

        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getDepartTime())) {
            // Departure time is kept as epoch milliseconds in a string, the form written by
            // onDateSet, and is shown as yyyy-MM-dd; a non-numeric value would throw
            // NumberFormatException.
            long mills = Long.parseLong(mCreateActivityRequestBean.getDepartTime());
            mActivityDepartureTimeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(mills)));
        }

        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getDepartureCityName())) {
            // Shown as province, space, city, the same layout that the location result is split
            // on.
            mActivityDepartureLocationText.setText(mCreateActivityRequestBean.getDepartureProvinceName() + " " + mCreateActivityRequestBean.getDepartureCityName());
        }
        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getPeopleLimit())) {
            mActivityMaxLimit.setText(mCreateActivityRequestBean.getPeopleLimit());
        }

        if (!TextUtils.isEmpty(mCreateActivityRequestBean.getPrice())) {
            mActivityCharge.setText(mCreateActivityRequestBean.getPrice());
        }

        List<ActivityDetailEditItem> activityDetailEditItemList = mCreateActivityRequestBean.getActivityDetail();
        if (activityDetailEditItemList != null) {
            // Only the first text item of the detail list is shown as the summary; image items are
            // skipped.
            for (int i = 0; i < activityDetailEditItemList.size(); i++) {
                if (activityDetailEditItemList.get(i).getType() == ActivityDetailEditItem.TYPE_TEXT) {
                    mActivityDetailText.setText(activityDetailEditItemList.get(i).getText());
                    break;
                }
            }
            // When the list exists but no text has been shown, a single space makes the summary
            // non-empty.
            if (mActivityDetailText.getText().length() == 0) {
                mActivityDetailText.setText(" ");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty placeholder and an existing picture both open the picker limited to one image;
        // the choice then goes through toCrop.
        if (v == mHeaderImageEmptyView) {
            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false);
            startActivityForResult(photoPickerIntent, REQUEST_ACTIVITY_SELECT_PIC);
        } else if (v == mHeaderDraweeView) {
            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false);
            startActivityForResult(photoPickerIntent, REQUEST_ACTIVITY_SELECT_PIC);
        } else if (v == mTitle) {
            Intent intent = new Intent(getActivity(), ActivityEditTitleEditActivity.class);
            // The current title is passed so the editor opens prefilled; the new one returns as
            // "result_title".
            intent.putExtra("title", mTitleText.getText().toString());
            startActivityForResult(intent, REQUEST_TITLE);
        } else if (v == mActivityDetail) {
            Intent intent = new Intent(getActivity(), ActivityDetailEditActivity.class);
            // The whole detail list goes out as "default" and the edited list comes back as
            // "result".
            intent.putExtra("default", mCreateActivityRequestBean.getActivityDetail());
            startActivityForResult(intent, REQUEST_ACTIVITY_DETAIL);
        } else if (v == mActivityDepartureTime) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // The dialog opens on tomorrow's date, the first day that onDateSet normally accepts.
            c.add(Calendar.DAY_OF_MONTH, 1);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // calendarSelect keeps the time of day at which it was created and curTime is
                    // created afterwards, so picking today gives a moment at or just before
                    // curTime and is normally rejected, while tomorrow or later is accepted.
                    Calendar calendarSelect = Calendar.getInstance();
                    calendarSelect.set(year, monthOfYear, dayOfMonth);
                    Calendar curTime = Calendar.getInstance();
                    curTime.setTimeInMillis(System.currentTimeMillis());

                    if (calendarSelect.before(curTime)) {
                        ToastUtil.showToast("选择的时间必须大于当前时间");
                        return;
                    }

                    // monthOfYear is zero-based, so one is added for display only; the stored
                    // millis come from the calendar itself.
                    mActivityDepartureTimeText.setText(getString(R.string.format_activity_edit_title_edit_departure_time, year, monthOfYear + 1, dayOfMonth));
                    mCreateActivityRequestBean.setDepartTime(String.valueOf(calendarSelect.getTimeInMillis()));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and above the picker also greys out past days; older versions rely on
                // the check in onDateSet.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
            dialog.show();

        } else if (v == mActivityTravelDays) {
            // The selector is built once and reused, offering "1天" through "20天" because i runs
            // from 1 to 20.
            if (mBottomMenu == null) {
                List<String> daysText = new ArrayList<String>();
                for (int i = 1; i < 21; ++i) {
                    daysText.add(i + "天");
                }
                mBottomMenu = new SimpleBottomArraySelector(getActivity(), daysText);
                mOnItemSelectedListener = new SimpleBottomArraySelector.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        mActivityTravelDaysText.setText(item.toString());
                        // Only the number is stored, so "7天" is saved as "7", and initView later
                        // shows that bare number.
                        mCreateActivityRequestBean.setDays(item.toString().replace("天", ""));
                    }
                };
                mBottomMenu.setOnItemSelectedListener(mOnItemSelectedListener);
            }
            mBottomMenu.show();

        } else if (v == mActivityDepartureLocation) {
            // The result is read under CityChooseActivity.TAG_RESULT_CITY even though
            // CityChooseActivity1 is launched.
            Intent intent = new Intent(getActivity(), CityChooseActivity1.class);
            startActivityForResult(intent, REQUEST_ACTIVITY_DEPARTURE_LOCATION);
        } else if (v == mActivityOtherOptionHeader) {
            toggleOtherOptionView();
        } else if (v == mSubmitView) {
            // Nothing is queued if validation fails; the blocking progress stays up until
            // onCreateActvityResultEvent hides it.
            if (checkValue()) {
                Job job = new CreateActivityJob(mCreateActivityRequestBean);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                showProgress("", false);
            }
        }
    }

    private void toggleOtherOptionView() {
        int startRotation, finalStartRotation;
        // Opening rotates the arrow from 0 to 180 degrees and closing from 180 to 360, which looks
        // the same as 0.
        if (mActivityOtherOptionContainer.getVisibility() == View.VISIBLE) {
            startRotation = 180;
            finalStartRotation = startRotation;
        } else {
            finalStartRotation = startRotation = 0;
        }
        YoYo.with(new BaseViewAnimator() {
            @Override
            protected void prepare(View target) {
                getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "rotation", finalStartRotation, finalStartRotation + 180));
            }
        }).duration(200).playOn(mOtherOptionRightIcon);

        // On open the container is made visible at once so the fade-in can be seen; on close it is
        // hidden only when the fade-out ends, so the fade plays out first.
        if (mActivityOtherOptionContainer.getVisibility() != View.VISIBLE) {
            YoYo.with(Techniques.FadeIn).duration(200).playOn(mActivityOtherOptionContainer);
            mActivityOtherOptionContainer.setVisibility(View.VISIBLE);
        } else {
            YoYo.with(Techniques.FadeOut).duration(200).withListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mActivityOtherOptionContainer.setVisibility(View.GONE);
                }
            }).playOn(mActivityOtherOptionContainer);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false; days
     * and people limit are not checked.
     */
    private boolean checkValue() {
        if (TextUtils.isEmpty(mCreateActivityRequestBean.getActivityName())) {
            ToastUtil.showToast("活动标题不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mCreateActivityRequestBean.getPrice())) {
            ToastUtil.showToast("价格不能为空");
            return false;
        }

        // The province is checked rather than the city, because a location without a space sets
        // only the province.
        if (TextUtils.isEmpty(mCreateActivityRequestBean.getDepartureProvinceName())) {
            ToastUtil.showToast("出发地不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mCreateActivityRequestBean.getDepartTime())) {
            ToastUtil.showToast("出发日期不能为空");
            return false;
        }

        if (mCreateActivityRequestBean.getHeaderUrl() == null) {
            ToastUtil.showToast("活动头图不能为空");
            return false;
        }

        ArrayList<ActivityDetailEditItem> items = mCreateActivityRequestBean.getActivityDetail();
        if (items == null || items.isEmpty()) {
            ToastUtil.showToast("活动详情不能为空");
            return false;
        }

        // Image items not yet uploaded, with an empty server URL, must still have their local file
        // at the path held in text; the toast gives a 1-based index, so the third item reports 3.
        for (int i = 0; i < items.size(); ++i) {
            ActivityDetailEditItem item = items.get(i);
            if (item.getType() == ActivityDetailEditItem.TYPE_IMAGE) {
                if (TextUtils.isEmpty(item.getSeverUrl())) {
                    File file = new File(item.getText());
                    if (!file.exists() || !file.isFile()) {
                        ToastUtil.showToast(String.format("活动详情第%d项文件貌似已经被删除,请重新编辑", i + 1));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, and all but the crop branch also need non-null data.
        if (requestCode == REQUEST_TITLE && resultCode == Activity.RESULT_OK && data != null) {
            String title = data.getStringExtra("result_title");
            mTitleText.setText(title);
            mCreateActivityRequestBean.setActivityName(title);
        } else if (requestCode == REQUEST_ACTIVITY_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            mCreateActivityRequestBean.setActivityDetail((ArrayList<ActivityDetailEditItem>) data.getSerializableExtra("result"));
            // Rerun so the detail summary reflects the returned list.
            initView();
        } else if (requestCode == REQUEST_ACTIVITY_DEPARTURE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            String location = data.getStringExtra(CityChooseActivity.TAG_RESULT_CITY);
            mActivityDepartureLocationText.setText(location);
            // "A B" is split into province A and city B, and any further parts are dropped; a
            // value with no space becomes the province and the previous city is left unchanged.
            if (location.contains(" ")) {
                String[] locationParts = location.split(" ");
                mCreateActivityRequestBean.setDepartureProvinceName(locationParts[0]);
                mCreateActivityRequestBean.setDepartureCityName(locationParts[1]);
            } else {
                mCreateActivityRequestBean.setDepartureProvinceName(data.getStringExtra(CityChooseActivity.TAG_RESULT_CITY));
            }
        } else if (requestCode == REQUEST_ACTIVITY_SELECT_PIC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<TravelsDetailBean> imageList = BGAPhotoPickerActivity.getSelectedImages(data);
            if (imageList != null && !imageList.isEmpty()) {
                // Only the first picked image is used; its path is handed to the crop screen
                // instead of being used directly.
                String path = imageList.get(0).getPicurl();
                toCrop(Uri.fromFile(new File(path)));
            }
        } else if (requestCode == REQUEST_CLIP && resultCode == Activity.RESULT_OK) {
            mHeaderImageEmptyView.setVisibility(View.GONE);
            mHeaderDraweeView.setImageURI("file://" + mClipResultFile.getAbsolutePath());
            mHeaderImageView.setVisibility(View.VISIBLE);

            mCreateActivityRequestBean.setHeaderUrl(new ActivityDetailEditItem(ActivityDetailEditItem.TYPE_IMAGE, mClipResultFile.getAbsolutePath()));
        }
    }

    private void toCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例,华为设备使用特殊的宽高参数
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
        }

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);

        // The output directory is created before the file is named, and the name uses the current
        // millis, so each crop gets a new file.
        FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);

        mClipResultFile = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + ".jpeg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mClipResultFile));
        // With return-data false the cropped bitmap is not put in the result intent, which is why
        // the REQUEST_CLIP branch does not read data.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CLIP);
    }

    /**
     * Restores the create-mode draft that saveActivityInfo wrote; when the stored value is absent
     * or parses to null, a fresh bean built with false is used so the rest of the fragment always
     * has a bean.
     */
    private void loadFromLocal() {

        String json = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_ACTIVITY_INFO);
        if (json != null) {
            mCreateActivityRequestBean = JSONUtils.fromJson(json, CreateActivityRequestBean.class);
        }

        if (mCreateActivityRequestBean == null) {
            AbLogUtil.d(this.getClass(), "本地缓存活动信息为空");
            mCreateActivityRequestBean = new CreateActivityRequestBean(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop also keeps the draft when the user leaves for a child screen or the
        // crop screen.
        saveActivityInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void saveActivityInfo() {
        // 编辑模式,不保存
        if (!mEditMode) {
            // The whole bean is stored as JSON under KEY_ACTIVITY_INFO, the key loadFromLocal
            // reads.
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_ACTIVITY_INFO, new Gson().toJson(mCreateActivityRequestBean));
        }
    }

    /**
     * Delivered on the main thread when CreateActivityJob finishes; the progress is hidden in
     * every case, and only a result that CommonResponseProcessUtil.process accepts clears the
     * draft and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateActvityResultEvent(CreateDarenActivityResultEvent event) {
        hideProgress();
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            if (!mEditMode) {
                // An empty string replaces the draft so the next create starts fresh; edit mode
                // never touched the draft.
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_ACTIVITY_INFO, "");
            }
            mCreateActivityRequestBean = null;
            // 创建/编辑成功,返回
            ToastUtil.showToast(mEditMode ? "修改成功" : "发布成功");
            // RESULT_OK tells the screen that launched this one that the activity was created or
            // modified.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

}
