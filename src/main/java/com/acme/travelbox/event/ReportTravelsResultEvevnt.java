package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**游记举报事件**/
public class ReportTravelsResultEvevnt extends BaseResponseEvent<BaseInfo> {

}
