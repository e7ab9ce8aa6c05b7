/*
 * BaseResponseEvent subclass also typed to CarTouringBean, differing from GetTouringListEvent only
 * by class.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.CarTouringBean;

public class GetTouringMapEvent extends BaseResponseEvent<CarTouringBean> {
}
