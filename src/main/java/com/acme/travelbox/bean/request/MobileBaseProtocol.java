/*
 * Thin BaseProtocol subclass whose package-private constructor limits direct subclassing to this
 * package.
 */
package com.acme.travelbox.bean.request;

public class MobileBaseProtocol extends BaseProtocol {

    MobileBaseProtocol(String action) {
        super(action);
    }


}
