/*
 * BaseResponseEvent subclass carrying a GetMyClubListDao payload, with nothing added.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.GetMyClubListDao;

public class GetMyClubListResultEvent extends BaseResponseEvent<GetMyClubListDao> {
}
