/*
 * BaseResponseEvent subclass carrying a MyPointDao payload; it declares no members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.MyPointDao;

public class GetMyPointResultEvent extends BaseResponseEvent<MyPointDao> {
}
