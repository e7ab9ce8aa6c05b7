/*
 * BaseResponseEvent subclass typed to StoreListDao, inheriting all of its behaviour.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.StoreListDao;

public class GetStoreListResultEvevnt extends BaseResponseEvent<StoreListDao> {

}
