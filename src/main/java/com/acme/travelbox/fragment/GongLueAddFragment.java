/*
 * Edit form that collects a header picture, a title capped at 15 characters and a list of detail
 * items into a CreateActivityRequestBeanForGonglueAdd. The hosting code reads these through
 * getSelectPic, getTitle and the bean getter. A picture goes from the photo picker to CropUtils,
 * then is shown from the cropped file. Details come back from ActivityDetailEditActivity, and the
 * first text item's text is previewed. When the activity intent carries "objId", the fragment
 * registers on EventBus, queues a GetStragegyDetailJob and fills the form from the result event.
 * It unregisters in onDestroyView.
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
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailEditActivity;
import com.acme.travelbox.bean.StrategyDetailBean;
import com.acme.travelbox.bean.request.CreateActivityRequestBeanForGonglueAdd;
import com.acme.travelbox.bean.request.GetStrategyDetailRequest;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.event.GetStrategyDetailResultEvevnt;
import com.acme.travelbox.job.GetStragegyDetailJob;
import com.acme.travelbox.util.CropUtils;
import com.acme.travelbox.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GongLueAddFragment extends LoadingFragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell apart the picker, crop and detail results.
     */
    private static final int REQUEST_ACTIVITY_DETAIL = 2;
    private static final int REQUEST_ACTIVITY_SELECT_PIC = 4;
    private static final int REQUEST_CLIP = 5;

    View mHeaderEmptyView;
    View mHeaderImageView;
    EditText mTitleEditText;
    TextView mTitleEditTipView;
    CreateActivityRequestBeanForGonglueAdd mCreateActivityRequestBean;
    TextView mActivityDetailText;
    View mActivityDetail;
    SimpleDraweeView mHeaderDraweeView;
    /**
     * Assigned by toCrop when the crop is launched; read by getSelectPic and by the crop-result
     * branch.
     */
    File mClipResultFile;
    /**
     * Picture URL set by setSelectPic or by a loaded detail. getSelectPic uses it only when there
     * is no crop file.
     */
    String mServerPicUrl;
    String strategyId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gonglueadd_info_edit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty or missing "objId" means no detail is fetched and the form starts blank.
        strategyId = getActivity().getIntent().getStringExtra("objId");
        mCreateActivityRequestBean = new CreateActivityRequestBeanForGonglueAdd(false);
        mHeaderEmptyView = getView().findViewById(R.id.empty_layout);
        mHeaderEmptyView.setOnClickListener(this);
        mHeaderImageView = getView().findViewById(R.id.activity_edit_header_pic_container);
        mHeaderImageView.setOnClickListener(this);
        mHeaderDraweeView = (SimpleDraweeView) getView().findViewById(R.id.header_img);
        mTitleEditText = (EditText) getView().findViewById(R.id.title_edit);
        mTitleEditTipView = (TextView) getView().findViewById(R.id.title_edit_tip);
        mActivityDetail = getView().findViewById(R.id.activity_edit_activity_detail);
        mActivityDetail.setOnClickListener(this);
        mActivityDetailText = (TextView) getView().findViewById(R.id.activity_edit_activity_detail_text);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again. On that second pass
                // the length is 15, so nothing more is cut. Example: pasting 20 characters deletes
                // positions 15 to 20, and the tip is formatted with 15 and 15.
                if (s.length() > 15) {
                    s.delete(15, s.length());
                }
                mTitleEditTipView.setText(getString(R.string.format_activity_edit_title_edit_count_tip,
                        s.length(), 15));
            }
        });
        // The fragment registers only when it fetches a detail, which is why onDestroyView checks
        // isRegistered before unregistering.
        if(!TextUtils.isEmpty(strategyId)){
            EventBus.getDefault().register(this);
            getStrategyDetail();
        }
        // Loading is cleared at once, even when a fetch has just been queued.
        setLoading(false);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * A crop file wins, then a non-empty server URL; otherwise the result is "". Example: after
     * setSelectPic with a URL and then a crop, the crop file's absolute path is returned.
     */
    public String getSelectPic() {
        return mClipResultFile == null ? TextUtils.isEmpty(mServerPicUrl) ? "" : mServerPicUrl : mClipResultFile.getAbsolutePath();
    }

    public String getTitle() {
        return mTitleEditText.getText().toString();
    }

    public CreateActivityRequestBeanForGonglueAdd getmCreateActivityRequestBean() {
        return mCreateActivityRequestBean;
    }

    /**
     * Needs the views found in onActivityCreated. It swaps the empty placeholder for the image
     * container showing the URL.
     */
    public void setSelectPic(String url) {
        mServerPicUrl = url;
        mHeaderEmptyView.setVisibility(View.GONE);
        mHeaderDraweeView.setImageURI(mServerPicUrl);
        mHeaderImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call before the views exist; the title is then simply not set.
     */
    public void setTitle(String title) {
        if (mTitleEditText != null) {
            mTitleEditText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // The placeholder and the already shown picture start the same picker request, so a
        // picture can be replaced the same way it was first chosen.
        if (v == mHeaderEmptyView) {
            startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false), REQUEST_ACTIVITY_SELECT_PIC);

        } else if (v == mHeaderImageView) {
            startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(), null, 1, null, false), REQUEST_ACTIVITY_SELECT_PIC);
        } else if (v == mActivityDetail) {
            // The current details go along as "default" so the editor starts from them.
            Intent intent = new Intent(getActivity(), ActivityDetailEditActivity.class);
            intent.putExtra("default", mCreateActivityRequestBean.getActivityDetail());
            intent.putExtra("isFromGonglue", true);
            startActivityForResult(intent, REQUEST_ACTIVITY_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected image is used. Its raw path is stored in the bean before
        // cropping, and the preview waits for the crop result.
        if (requestCode == REQUEST_ACTIVITY_SELECT_PIC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<TravelsDetailBean> lists = BGAPhotoPickerActivity.getSelectedImages(data);
            if (lists == null || lists.isEmpty()) {
                return;
            }
            String picPath = lists.get(0).getPicurl();
            mCreateActivityRequestBean.setmHeaderPicPath(picPath);
            toCrop(Uri.fromFile(new File(picPath)));
        } else if (requestCode == REQUEST_CLIP && resultCode == Activity.RESULT_OK) {
            mHeaderEmptyView.setVisibility(View.GONE);
            mHeaderDraweeView.setImageURI("file://" + mClipResultFile.getAbsolutePath());
            mHeaderImageView.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_ACTIVITY_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            // The "result" extra is cast directly to a list of ActivityDetailEditItem and then
            // stored in the bean.
            ArrayList<ActivityDetailEditItem> lists = (ArrayList<ActivityDetailEditItem>) data.getSerializableExtra("result");
            mCreateActivityRequestBean.setActivityDetail(lists);
            // Cleared first, so the text stays empty when no item is a text item. Otherwise it
            // shows the first text item's text.
            mActivityDetailText.setText("");
            for (int index = 0; index < lists.size(); index++) {
                ActivityDetailEditItem item = lists.get(index);
                if (item.getType() == ActivityDetailEditItem.TYPE_TEXT) {
                    mActivityDetailText.setText(lists.get(index).getText());
                    break;
                }
            }
        }
    }

    /**
     * 获取攻略详情
     */
    public void getStrategyDetail(){
        // The job runs on the application's job manager in the background. Its outcome arrives
        // later in onGetStrategyDetailResultEvevnt.
        GetStrategyDetailRequest request = new GetStrategyDetailRequest();
        request.setId(strategyId);
        GetStragegyDetailJob job = new GetStragegyDetailJob(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode= ThreadMode.MainThread)
    public void onGetStrategyDetailResultEvevnt(GetStrategyDetailResultEvevnt event) throws Exception {
        // Success needs state 0 and status "0". Otherwise the toast shows the response's msg when
        // a response exists, or else the event's own message.
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            setLoading(false);
            StrategyDetailBean bean = event.getResponse();
            mCreateActivityRequestBean.setName(bean.getStrategyName());
            mCreateActivityRequestBean.setmHeaderPicPath(bean.getHeadPicurl());
            // The TypeToken keeps the generic type, so Gson builds ActivityDetailEditItem objects
            // rather than maps.
            Type type = new TypeToken<ArrayList<ActivityDetailEditItem>>(){}.getType();
            Gson gson = new GsonBuilder().create();
            // Gson returns null for null JSON, so itemInfos can be null; the loop below checks for
            // that before reading its size.
            ArrayList<ActivityDetailEditItem>  itemInfos= gson.fromJson(bean.getDetatils(), type);
            mCreateActivityRequestBean.setActivityDetail(itemInfos);
            mHeaderEmptyView.setVisibility(View.GONE);
            // The bean's header path comes from getHeadPicurl, while the preview and mServerPicUrl
            // use getPicUrl.
            mHeaderDraweeView.setImageURI(bean.getPicUrl());
            mHeaderImageView.setVisibility(View.VISIBLE);
            mServerPicUrl = bean.getPicUrl();
            mTitleEditText.setText(bean.getStrategyName());
            // Previews the first text item's text, as the detail-editor result does. With no text
            // item, the preview keeps whatever text it had.
            for (int index = 0; itemInfos != null && index < itemInfos.size(); index++) {
                ActivityDetailEditItem item = itemInfos.get(index);
                if (item.getType() == ActivityDetailEditItem.TYPE_TEXT) {
                    mActivityDetailText.setText(itemInfos.get(index).getText());
                    break;
                }
            }
        } else {
            setDefaultErrorMessage();
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());

        }
    }

    /**
     * CropUtils returns the output file before cropping finishes; the finished crop is reported
     * under REQUEST_CLIP.
     */
    private void toCrop(Uri uri) {
        mClipResultFile = CropUtils.toCrop(GongLueAddFragment.this, uri, REQUEST_CLIP);
    }
}
