package com.acme.travelbox.event;

import com.acme.travelbox.dao.UploadTravelsImgDao;

/**
 * 游记上传图片回应的事件
 *
 */
public class UploadTravelsImgResultEvevnt extends BaseResponseEvent<UploadTravelsImgDao> {

}
