/*
 * BaseResponseEvent subclass whose payload is TravelNoteListDao; it declares no members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.TravelNoteListDao;

public class GetTravelNoteListResultEvevnt extends BaseResponseEvent<TravelNoteListDao> {
}
