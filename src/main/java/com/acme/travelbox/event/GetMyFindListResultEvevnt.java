/*
 * BaseResponseEvent subclass typed to MyFindListDao, relying wholly on the base class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.MyFindListDao;

public class GetMyFindListResultEvevnt extends BaseResponseEvent<MyFindListDao> {
}
