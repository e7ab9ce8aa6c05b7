package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 修改昵称事件
 *
 */
public class SubmitNicknameResultEvent extends BaseResponseEvent<BaseInfo> {
}
