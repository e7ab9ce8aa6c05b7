/*
 * BaseResponseEvent subclass carrying UserMessageDao, relying wholly on the base class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.UserMessageDao;

public class GetUserMessageResultEvent extends BaseResponseEvent<UserMessageDao> {
}
