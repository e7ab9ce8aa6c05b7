/*
 * BaseResponseEvent subclass typed to PointDao; every member is inherited.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.PointDao;

public class GetPointResultEvent extends BaseResponseEvent<PointDao> {
}
