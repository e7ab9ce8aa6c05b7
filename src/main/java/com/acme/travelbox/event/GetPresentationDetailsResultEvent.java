/*
 * BaseResponseEvent subclass carrying a PresentationDetailsDao payload, with an empty body.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.PresentationDetailsDao;

public class GetPresentationDetailsResultEvent extends BaseResponseEvent<PresentationDetailsDao> {
}
