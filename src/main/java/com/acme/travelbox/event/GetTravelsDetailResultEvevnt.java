/*
 * BaseResponseEvent subclass carrying TravelsDetailDao; all behaviour comes from the base class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.TravelsDetailDao;

public class GetTravelsDetailResultEvevnt extends BaseResponseEvent<TravelsDetailDao> {
}
