/*
 * BaseResponseEvent subclass typed to TravelsCommentDao, with nothing beyond the inherited
 * members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.TravelsCommentDao;

public class GetTravelsCommentListResultEvevnt extends BaseResponseEvent<TravelsCommentDao> {


}
