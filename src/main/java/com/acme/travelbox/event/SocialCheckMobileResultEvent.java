package com.acme.travelbox.event;

import com.acme.travelbox.bean.SocialCheckMobileDao;

/**
 * 验证手机号返回事件
 *
 */
public class SocialCheckMobileResultEvent extends
    BaseResponseEvent<SocialCheckMobileDao> {
}
