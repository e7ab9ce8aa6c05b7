/*
 * BaseResponseEvent subclass typed to StrategyListDao, with an empty class body.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.StrategyListDao;

public class GetStrategyListResultEvevnt extends BaseResponseEvent<StrategyListDao> {
}
