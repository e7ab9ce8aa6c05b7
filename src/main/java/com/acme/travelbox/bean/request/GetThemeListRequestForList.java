/*
 * Request with no parameters for the unsuffixed "getThemeList" action.
 */
package com.acme.travelbox.bean.request;

public class GetThemeListRequestForList extends BaseProtocol {

    public GetThemeListRequestForList() {
        super("getThemeList");
    }
}
