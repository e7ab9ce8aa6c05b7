/*
 * BaseResponseEvent subclass carrying a CarTouringBean; GetTouringMapEvent shares this payload
 * type.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.CarTouringBean;

public class GetTouringListEvent extends BaseResponseEvent<CarTouringBean> {
}
