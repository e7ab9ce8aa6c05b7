package com.acme.travelbox.event;

import com.acme.travelbox.dao.CreateDarenActivityDao;

/**
 * 发布攻略结果事件
 */
public class AddStrategyResultEvevnt extends BaseResponseEvent<CreateDarenActivityDao> {
}
