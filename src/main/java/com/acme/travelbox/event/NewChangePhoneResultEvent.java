/*
 * BaseResponseEvent subclass typed to ChangePhoneDao; the class body is empty.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.ChangePhoneDao;

public class NewChangePhoneResultEvent extends BaseResponseEvent<ChangePhoneDao> {
}
