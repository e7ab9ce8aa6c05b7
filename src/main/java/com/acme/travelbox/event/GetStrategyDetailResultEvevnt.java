/*
 * BaseResponseEvent subclass whose payload is a StrategyDetailBean; no members of its own.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.StrategyDetailBean;

public class GetStrategyDetailResultEvevnt extends BaseResponseEvent<StrategyDetailBean> {
}
