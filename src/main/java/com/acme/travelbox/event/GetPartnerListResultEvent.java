/*
 * BaseResponseEvent subclass typed to PartnerInfosDao, with no members of its own.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.PartnerInfosDao;

public class GetPartnerListResultEvent extends BaseResponseEvent<PartnerInfosDao> {
}
