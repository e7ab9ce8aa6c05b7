/*
 * Sends only the gettouringcarlist action and adds no fields to BaseProtocol.
 */
package com.acme.travelbox.bean.request;

/**
 * 自驾游房车列表及地图撒点，action "gettouringcarlist"。
 */
public class GeTouringCarRequset extends BaseProtocol {

    public GeTouringCarRequset() {
        super("gettouringcarlist");
    }
}
