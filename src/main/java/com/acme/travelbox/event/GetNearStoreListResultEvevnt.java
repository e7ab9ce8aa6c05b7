/*
 * BaseResponseEvent subclass carrying NearStoreListDao; all of its behaviour is inherited.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.NearStoreListDao;

public class GetNearStoreListResultEvevnt extends BaseResponseEvent<NearStoreListDao> {

}
