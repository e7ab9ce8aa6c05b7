/*
 * BaseResponseEvent subclass carrying a JoinClubDao payload; nothing is added.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.JoinClubDao;

public class JoinClubResultEvent extends BaseResponseEvent<JoinClubDao> {
}
