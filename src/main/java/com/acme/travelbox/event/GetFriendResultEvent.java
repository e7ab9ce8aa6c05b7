/*
 * BaseResponseEvent subclass typed to GetFriendDao, declaring no members of its own.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.GetFriendDao;

public class GetFriendResultEvent extends BaseResponseEvent<GetFriendDao> {
}
