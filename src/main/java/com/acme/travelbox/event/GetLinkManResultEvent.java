/*
 * BaseResponseEvent subclass typed to LinkMansDao from the bean package; adds no members.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.LinkMansDao;

public class GetLinkManResultEvent extends BaseResponseEvent<LinkMansDao> {
}
