/*
 * BaseResponseEvent subclass typed to QADao from the bean package; adds no members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.QADao;

public class GetQAListResultEvent extends BaseResponseEvent<QADao> {
}
