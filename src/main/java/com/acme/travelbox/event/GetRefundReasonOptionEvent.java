/*
 * BaseResponseEvent subclass carrying RefundReasonOptionDao; its body declares nothing.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.RefundReasonOptionDao;

public class GetRefundReasonOptionEvent extends BaseResponseEvent<RefundReasonOptionDao> {
}
