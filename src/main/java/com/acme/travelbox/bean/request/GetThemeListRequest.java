/*
 * Request with no parameters for the versioned action "getThemeList_3_3_0", unlike the unsuffixed
 * action used by GetThemeListRequestForList.
 */
package com.acme.travelbox.bean.request;

public class GetThemeListRequest extends BaseProtocol {

    public GetThemeListRequest() {
        super("getThemeList_3_3_0");
    }
}
