/*
 * BaseResponseEvent subclass whose payload type is FindDetailDao; no members are added.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindDetailDao;

public class GetMyFindDetailResultEvevnt extends BaseResponseEvent<FindDetailDao> {
}
