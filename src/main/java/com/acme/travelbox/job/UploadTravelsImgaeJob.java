package com.acme.travelbox.job;

import android.text.TextUtils;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.dao.UploadTravelsImgDao;
import com.acme.travelbox.event.UploadTravelsImgResultEvevnt;
import com.acme.travelbox.util.ImageUploadUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads the travel note's pictures that have no server URL yet, in list order (action
 * "uploadpic", type0 "7" / type1 "1": travel note pictures). Posts one UploadTravelsImgResultEvevnt
 * per picture tried, tagged with the picture's local path.
 */
public class UploadTravelsImgaeJob extends Job {

    private ArrayList<TravelsDetailBean> list;
    /**
     * 图片集的ID
     */
    private String mParentId;

    public UploadTravelsImgaeJob(ArrayList<TravelsDetailBean> list, String parentId) {
        super(new Params(Priority.HIGH).addTags(UploadTravelsImgaeJob.class.getSimpleName()));
        // A copy, so items the screen adds later are left to the next job.
        this.list = new ArrayList<>(list);
        mParentId = TextUtils.isEmpty(parentId) ? "" : parentId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        for (int i = 0; i < list.size(); i++) {
            TravelsDetailBean bean = list.get(i);
            if (!TextUtils.isEmpty(bean.getServerPicurl())) {
                continue;
            }
            UploadTravelsImgResultEvevnt mResponseEvent = new UploadTravelsImgResultEvevnt();
            UploadTravelsImgDao result = new UploadTravelsImgDao();
            ImageUploadRequest imgUpload = new ImageUploadRequest();
            imgUpload.setFile(new File(bean.getPicurl()));
            imgUpload.setType0("7");
            // 游记
            imgUpload.setType1("1");
            imgUpload.setSslices("1");
            imgUpload.setSliceno("1");
            imgUpload.setUID(mParentId);
            imgUpload.setFileName(imgUpload.getFile().getName());
            UploadImageResultDao mUploadImageResponse = ImageUploadUtil.compressAndUpload(imgUpload);
            if (mUploadImageResponse == null) {
                mResponseEvent.setState(1);
                mResponseEvent.setMessage("上传图片失败");
            } else if (!"0".equals(mUploadImageResponse.getStatus())) {
                mResponseEvent.setState(1);
                mResponseEvent.setMessage(mUploadImageResponse.getMsg());
            } else {
                mResponseEvent.setState(0);
                result.setServerUrl(mUploadImageResponse.getPicUrl());
                result.setParentId(mUploadImageResponse.getParentId());
                result.setNativeUrl(bean.getPicurl());
                mResponseEvent.setResponse(result);
                // The first parent id returned groups the later pictures of this run with it.
                if (TextUtils.isEmpty(mParentId)) {
                    mParentId = mUploadImageResponse.getParentId();
                }
            }
            mResponseEvent.setTag(bean.getPicurl());
            EventBus.getDefault().post(mResponseEvent);
        }
    }

    @Override
    protected void onCancel() {

    }

}
