package com.acme.travelbox.job;

import android.net.Uri;

import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.dao.UploadVideoResultDao;
import com.acme.travelbox.event.UploadTravelsVideoResultEvevnt;
import com.acme.travelbox.util.ImageUploadUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Uploads the travel note's video file in one request (action "uploadpic", type0 "7" / type1 "4":
 * travel note video). Posts one UploadTravelsVideoResultEvevnt whose UploadVideoResultDao always
 * carries the item's position; on success also the video URL and its key (the last part of the
 * URL), which the note is published with.
 */
public class UploadTravelsVideoJob extends Job {

    private String mVideoPath;
    private int mPosition;

    public UploadTravelsVideoJob(String videoPath, int position) {
        super(new Params(Priority.HIGH).addTags(UploadTravelsVideoJob.class.getSimpleName()));
        mVideoPath = videoPath;
        mPosition = position;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        UploadTravelsVideoResultEvevnt mResponseEvent = new UploadTravelsVideoResultEvevnt();
        UploadVideoResultDao result = new UploadVideoResultDao();
        result.setPosition(mPosition);
        mResponseEvent.setResponse(result);

        ImageUploadRequest upload = new ImageUploadRequest();
        upload.setFile(new File(mVideoPath));
        upload.setType0("7");
        upload.setType1("4");
        upload.setSslices("1");
        upload.setSliceno("1");
        upload.setUID("");
        upload.setFileName(upload.getFile().getName());
        // A video is not an image, so the compression step leaves it as it is.
        UploadImageResultDao response = ImageUploadUtil.compressAndUpload(upload);
        if (response == null) {
            mResponseEvent.setState(1);
            mResponseEvent.setMessage("上传视频失败");
        } else if (!"0".equals(response.getStatus())) {
            mResponseEvent.setState(1);
            mResponseEvent.setMessage(response.getMsg());
        } else {
            mResponseEvent.setState(0);
            result.setStatus(response.getStatus());
            result.setmVideoUrl(response.getPicUrl());
            result.setVideoKey(Uri.parse(response.getPicUrl()).getLastPathSegment());
        }
        EventBus.getDefault().post(mResponseEvent);
    }

    @Override
    protected void onCancel() {

    }
}
