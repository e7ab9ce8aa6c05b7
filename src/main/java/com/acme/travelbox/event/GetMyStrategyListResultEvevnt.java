/*
 * BaseResponseEvent subclass typed to MyStrategyListDao; the class body is empty.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.MyStrategyListDao;

public class GetMyStrategyListResultEvevnt extends BaseResponseEvent<MyStrategyListDao> {
}
