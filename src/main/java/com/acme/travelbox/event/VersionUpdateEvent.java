package com.acme.travelbox.event;

import com.acme.travelbox.bean.VersionUpdateBean;

/**
 * 版本升级检测更新事件
 *
 */
public class VersionUpdateEvent extends BaseResponseEvent<VersionUpdateBean> {
}
