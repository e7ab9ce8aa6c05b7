package com.acme.travelbox.event;

import com.acme.travelbox.dao.UpdateLiveDao;

/**报名活动状态改变事件**/
public class UpdateLiveStatusResultEvevnt extends BaseResponseEvent<UpdateLiveDao> {

}
