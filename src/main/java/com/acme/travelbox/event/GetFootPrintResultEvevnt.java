package com.acme.travelbox.event;

import com.acme.travelbox.bean.request.FootPrintListDao;

/**
 * 获取用户动态
 */
public class GetFootPrintResultEvevnt extends BaseResponseEvent<FootPrintListDao> {
}
