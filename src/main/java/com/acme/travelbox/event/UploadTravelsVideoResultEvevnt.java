package com.acme.travelbox.event;

import com.acme.travelbox.dao.UploadVideoResultDao;

/**
 * 游记上传视频回应
 *
 */
public class UploadTravelsVideoResultEvevnt extends BaseResponseEvent<UploadVideoResultDao> {
}
