package com.acme.travelbox.event;

import com.acme.travelbox.dao.IntroductionResultDao;

/**
 * 修改个人简介返回事件
 *
 */
public class SubmitIntroductionEvent extends
    BaseResponseEvent<IntroductionResultDao> {

}
