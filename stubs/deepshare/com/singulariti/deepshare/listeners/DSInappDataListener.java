// Stand-in for the DeepShare SDK (not served): receives the in-app data of a deep link.
package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

public interface DSInappDataListener {
    void onInappDataReturned(JSONObject data);

    void onFailed(String message);
}
