/*
 * BaseResponseEvent subclass typed to UserActivityListDao, adding no fields or methods.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.UserActivityListDao;

public class GetUserActivityListResultEvevnt extends BaseResponseEvent<UserActivityListDao> {
}
