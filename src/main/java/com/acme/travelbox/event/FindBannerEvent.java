package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindBannerDao;

/**
 * 发现页广告图事件
 */
public class FindBannerEvent extends BaseResponseEvent<FindBannerDao> {
}
