package com.acme.travelbox.event;

import com.acme.travelbox.dao.UserInfoDao;

//用户基本信息的结果对象

public class UserInfoEvent extends BaseResponseEvent<UserInfoDao> {

}
