/*
 * Uploads a list of travel pictures in list order through ImageUploadUtil.compressAndUpload,
 * skipping any bean that already has a server URL. It posts one UploadTravelsImgResultEvevnt for
 * each attempted picture on the default EventBus, and each event carries the caller's tag and the
 * picture's local path. When mParentId is empty, the parent id from a successful upload fills it,
 * and later pictures are then sent with that id as their UID.
 */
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

public class UploadNewFindImgaeJob extends Job {

	private ArrayList<TravelsDetailBean> list;
	/**
	 * 图片集的ID
	 */
	private String mParentId;

	private String tag;

	public UploadNewFindImgaeJob(ArrayList<TravelsDetailBean> list,
			String parentId, String tag) {
		// The queue tag is CreateActivityJob's simple name, so tag-based queue operations on that
		// name also reach this job.
		super(new Params(Priority.HIGH).addTags(CreateActivityJob.class
				.getSimpleName()));
		this.list = list;
		// Null becomes "", which onRun replaces with a server-assigned parent id after a
		// successful upload.
		mParentId = TextUtils.isEmpty(parentId) ? "" : parentId;
		this.tag = tag;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		for (int i = 0; i < list.size(); i++) {

			UploadTravelsImgResultEvevnt mResponseEvent = new UploadTravelsImgResultEvevnt();
			UploadTravelsImgDao result = new UploadTravelsImgDao();
			TravelsDetailBean bean = list.get(i);
			// A bean that already has a server URL is skipped, and no event is posted for it.
			if (TextUtils.isEmpty(bean.getServerPicurl())) {
				ImageUploadRequest imgUpload = new ImageUploadRequest();

				imgUpload.setFile(new File(bean.getPicurl()));
				imgUpload.setType0("7");
				// 新发现
				imgUpload.setType1("2");
				imgUpload.setSslices("1");
				imgUpload.setSliceno("1");
				imgUpload.setUID(mParentId);
				// 上传上去的文件名字
				imgUpload.setFileName(imgUpload.getFile().getName());
				UploadImageResultDao mUploadImageResponse = ImageUploadUtil
						.compressAndUpload(imgUpload);
				// Every result names the picture's local path, failed or not.
				result.setNativeUrl(bean.getPicurl());
				mResponseEvent.setResponse(result);
				if (mUploadImageResponse != null) {
					// Any status other than "0" counts as a failure, and its message is taken from
					// the upload reply.
					if (!mUploadImageResponse.getStatus().equals("0")) {
						mResponseEvent.setState(1);
						mResponseEvent.setMessage(mUploadImageResponse.getMsg());
					} else {
						mResponseEvent.setState(0);
						result.setServerUrl(mUploadImageResponse.getPicUrl());
						result.setParentId(mUploadImageResponse.getParentId());
						// This branch runs only while no parent id is known; from then on later
						// pictures are uploaded under this id.
						if (TextUtils.isEmpty(mParentId)) {
							mParentId = mUploadImageResponse.getParentId();
						}
					}
				} else {
					// A null upload result becomes state 1 with a fixed failure message.
					mResponseEvent.setState(1);
					mResponseEvent.setMessage("上传图片失败");
				}

				mResponseEvent.setTag(tag);
				EventBus.getDefault().post(mResponseEvent);
			}
		}

	}

	@Override
	protected void onCancel() {

	}

}
