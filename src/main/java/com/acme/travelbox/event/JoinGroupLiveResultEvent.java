/*
 * BaseResponseEvent subclass typed to JoinGroupLiveResultDao, with an empty body.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.JoinGroupLiveResultDao;

public class JoinGroupLiveResultEvent extends BaseResponseEvent<JoinGroupLiveResultDao> {
}
