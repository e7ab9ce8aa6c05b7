/*
 * Uploads a local image before a group chat creation request, but only when the request has no
 * server URL yet. beforeRequest builds an upload request from the local path, then compresses and
 * uploads the image. On success it copies the returned picture URL and parent id into the chat
 * request and refreshes the base class's string copy of it; on failure it marks the result event
 * instead.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.acme.travelbox.bean.request.CreateGroupLiveChatRequest;
import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.event.CreateGroupLiveChatResultEvent;
import com.acme.travelbox.util.ImageUploadUtil;
import com.path.android.jobqueue.Params;

import java.io.File;

/**图片上传Job
 * 1.上传图片
 * 2.通过上传图片返回的url.创建群聊(Job)
 */
public class CreateGroupLiveChatJob extends BaseRequestJob<CreateGroupLiveChatRequest, CreateGroupLiveChatResultEvent>{
	/**
	 * Typed reference to the same request passed to the base class, kept so beforeRequest can read
	 * and fill its fields.
	 */
	CreateGroupLiveChatRequest mRequest;
    public CreateGroupLiveChatJob(@NonNull CreateGroupLiveChatRequest request) {
        super(new Params(Priority.HIGH).addTags(CreateGroupLiveChatRequest.class.getSimpleName()), request);
        mRequest = request;
    }

    @Override
    protected boolean beforeRequest() {
    	// A filled server URL skips the upload, so a rerun after a successful upload does not
    	// upload again.
    	if(TextUtils.isEmpty(mRequest.getServerUrl())){//上传图片
    		ImageUploadRequest mImageUploadRequest = new ImageUploadRequest();
    		mImageUploadRequest.setFile(new File(mRequest.getLocalPath()));
    		mImageUploadRequest.setType0("7");
    		mImageUploadRequest.setType1("0");
    		mImageUploadRequest.setSslices("1");
    		mImageUploadRequest.setSliceno("1");
    		mImageUploadRequest.setUID("");
    		mImageUploadRequest.setFileName(mImageUploadRequest.getFile().getName());
    		UploadImageResultDao mUploadImageResultDao = ImageUploadUtil.compressAndUpload(mImageUploadRequest);
    		boolean state = true;
    		if(mUploadImageResultDao != null){
    			// Any status other than "0" counts as failure: the event gets state 1 and the
    			// server's message.
    			if(!mUploadImageResultDao.getStatus().equals("0")){
    				mResponseEvent.setState(1);
        			mResponseEvent.setMessage(mUploadImageResultDao.getMsg());
        			state = false;
    			}else{
        			mRequest.setServerUrl(mUploadImageResultDao.getPicUrl());
        			mRequest.setParentId(mUploadImageResultDao.getParentId());
        			// Re-serialises the updated request into the base class's string field so it
        			// carries the new URL and parent id.
        			super.mRequest = mRequest.toString();

    			}
    		}else{
    			mResponseEvent.setState(1);
    			mResponseEvent.setMessage("上传图片失败");
    			state = false;
    		}
    		return state;
    	}else{
    		return true;
    	}
    }

}
