/*
 * BaseResponseEvent subclass typed to MessageStatusDao; it declares no members of its own.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.MessageStatusDao;

public class GetUserMessageStatusResultEvent extends BaseResponseEvent<MessageStatusDao> {
}
