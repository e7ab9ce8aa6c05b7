/*
 * BaseResponseEvent subclass whose payload is PointDetailInfosDao; adds nothing to the base.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.PointDetailInfosDao;

public class GetPointDetailResultEvent extends BaseResponseEvent<PointDetailInfosDao> {
}
