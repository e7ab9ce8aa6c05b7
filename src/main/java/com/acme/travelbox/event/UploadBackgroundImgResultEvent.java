package com.acme.travelbox.event;

import com.acme.travelbox.dao.UpLoadHeadImgDao;

/**
 * 上传背景图结果事件
 */
public class UploadBackgroundImgResultEvent extends
    BaseResponseEvent<UpLoadHeadImgDao> {
}
