/*
 * BaseResponseEvent subclass whose payload type is BaseInfo; it declares no members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

public class JuBaoDarenActivityResultEvent extends BaseResponseEvent<BaseInfo> {
}
