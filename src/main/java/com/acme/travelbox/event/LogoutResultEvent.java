/*
 * BaseResponseEvent subclass typed to BaseInfo; every member comes from the base class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

public class LogoutResultEvent extends BaseResponseEvent<BaseInfo> {
}
