/*
 * BaseResponseEvent subclass typed to MyCreateActivityListDao, adding no fields or methods.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.MyCreateActivityListDao;

public class GetMyCreateActivityListResultEvent extends BaseResponseEvent<MyCreateActivityListDao> {
}
