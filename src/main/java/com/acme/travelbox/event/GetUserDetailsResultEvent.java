/*
 * BaseResponseEvent subclass whose payload is UserDetailsDao; the body is empty.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.UserDetailsDao;

public class GetUserDetailsResultEvent extends BaseResponseEvent<UserDetailsDao> {
}
