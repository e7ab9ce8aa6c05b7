package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 发布或编辑发现结果事件
 */
public class EditMyFindResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
