package com.acme.travelbox.event;

import com.acme.travelbox.dao.TogglePointPayDao;

//积分支付的结果

public class TogglePointPayResultEvent extends BaseResponseEvent<TogglePointPayDao> {

}
