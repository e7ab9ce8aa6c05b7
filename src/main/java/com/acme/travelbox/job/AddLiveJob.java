/*
 * Queues a high-priority job that creates a live post, first uploading its local cover image when
 * no picture URL is set yet. beforeRequest sends that upload through ImageUploadUtil, copies the
 * returned picture URL and parent id into the request and re-serializes it into the base class's
 * request string. On a failed or missing upload result it marks the response event with state 1
 * and a message and returns false; otherwise it returns true.
 */
package com.acme.travelbox.job;

import android.text.TextUtils;

import com.acme.travelbox.bean.request.AddLiveRequest;
import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.event.AddLiveResultEvevnt;
import com.acme.travelbox.util.ImageUploadUtil;
import com.path.android.jobqueue.Params;

import java.io.File;

public class AddLiveJob extends BaseRequestJob<AddLiveRequest, AddLiveResultEvevnt> {

    /**
     * Same object as the one given to the base constructor, kept typed so its fields can be edited
     * before sending.
     */
    AddLiveRequest mRequest;

    public AddLiveJob(AddLiveRequest request) {
        super(new Params(Priority.HIGH).addTags("add_live_job_tag"), request);
        mRequest = request;
    }

    @Override
    protected boolean beforeRequest() {
        boolean shouldDoNextStep = true;
        if (TextUtils.isEmpty(mRequest.getmPicurl())) {
            //上传主题图片
            ImageUploadRequest uploadHeaderRequest = new ImageUploadRequest();
            uploadHeaderRequest.setFile(new File(mRequest.getLocalPath()));
            uploadHeaderRequest.setType0("7");
            uploadHeaderRequest.setType1("0");
            uploadHeaderRequest.setSslices("1");
            uploadHeaderRequest.setSliceno("1");
            uploadHeaderRequest.setUID("");
            uploadHeaderRequest.setFileName(uploadHeaderRequest.getFile().getName());
            UploadImageResultDao resultDao = ImageUploadUtil.compressAndUpload(uploadHeaderRequest);
            if (resultDao != null) {
                if (!resultDao.getStatus().equals("0")) {
                    mResponseEvent.setState(1);
                    mResponseEvent.setMessage(resultDao.getMsg());
                    return false;
                } else {
                    mRequest.setmPicurl(resultDao.getPicUrl());
                    mRequest.setParentId(resultDao.getParentId());
                    // The base class keeps the request as a string, so it is rebuilt after the two
                    // setters to carry the new URL and parent id.
                    super.mRequest = mRequest.toString();
                }
            } else {
                mResponseEvent.setState(1);
                mResponseEvent.setMessage("上传图片失败");
                return false;
            }
        }
        return shouldDoNextStep;
    }
}
