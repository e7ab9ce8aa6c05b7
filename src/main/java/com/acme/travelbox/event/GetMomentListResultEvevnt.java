/*
 * BaseResponseEvent subclass typed to MomentListDao; every member comes from the base class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.MomentListDao;

public class GetMomentListResultEvevnt extends BaseResponseEvent<MomentListDao> {
}
