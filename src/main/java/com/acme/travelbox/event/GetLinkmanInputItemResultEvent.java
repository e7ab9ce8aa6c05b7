/*
 * BaseResponseEvent subclass whose payload is an InputItemDao; it declares nothing of its own.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.InputItemDao;

public class GetLinkmanInputItemResultEvent extends BaseResponseEvent<InputItemDao> {
}
