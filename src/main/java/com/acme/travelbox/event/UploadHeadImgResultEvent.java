package com.acme.travelbox.event;

import com.acme.travelbox.dao.UpLoadHeadImgDao;

/**
 * 上传头像结果事件
 */
public class UploadHeadImgResultEvent extends BaseResponseEvent<UpLoadHeadImgDao> {
}
