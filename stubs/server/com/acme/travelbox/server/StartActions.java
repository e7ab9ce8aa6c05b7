// The stand-in server's actions of the app's start (see StandInServer): version check and the Find
// tab's banners, themes, home-page groups, hot activities and activity plates, paged from the store.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.VersionUpdateBean;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.bean.request.GetFindInterestRequest;
import com.acme.travelbox.bean.request.GetHomePageListRequest;
import com.acme.travelbox.bean.request.GetThemeListRequest;
import com.acme.travelbox.bean.request.HomePagetListDao;
import com.acme.travelbox.bean.request.PagingBaseProtocol;
import com.acme.travelbox.dao.FindBannerDao;
import com.acme.travelbox.dao.FindFineLineDao;
import com.acme.travelbox.dao.FindInterestJsonDao;
import com.acme.travelbox.dao.ThemeDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartActions {

    private StartActions() {
    }

    static void register(StandInServer server) {
        // status "0" tells the app that another version is out; the app's own version gets an error
        server.on("getlastver", BaseProtocol.class, VersionUpdateBean.class, false, (request, store) -> {
            JsonObject version = store.settings().getAsJsonObject("version");
            if (version.get("lastversion").getAsString().equals(request.getAppVersion())) {
                throw new StandInServer.Failure("已是最新版本");
            }
            return version.deepCopy();
        });
        // a banner's page is named by its full address, as a collected subject's is
        server.on("getbanner", BaseProtocol.class, FindBannerDao.class, false, (request, store) -> {
            JsonObject answer = list(store.rows("banners"));
            for (JsonElement banner : answer.getAsJsonArray("list")) {
                JsonObject row = banner.getAsJsonObject();
                row.addProperty("htmlurl", store.url(SocialActions.str(row, "htmlurl")));
            }
            return answer;
        });
        server.on("getThemeList_3_3_0", GetThemeListRequest.class, ThemeDao.class, false,
                (request, store) -> list(store.rows("themes")));
        server.on("getHotHomePagelist", GetHomePageListRequest.class, HomePagetListDao.class, false,
                (request, store) -> list(Store.page(store.rows("homepage"), request.getPageIndex(), request.getPageCount())));
        server.on("gethotactivity", PagingBaseProtocol.class, FindFineLineDao.class, false,
                (request, store) -> list(Store.page(activities(store), request.getPageIndex(), request.getPageCount())));
        server.on("getactivityplatelist", GetFindInterestRequest.class, FindInterestJsonDao.class, false,
                (request, store) -> list(Store.page(store.rows("plates"), request.getPageIndex(), request.getPageCount())));
    }

    /** The activities as lists show them: one row each, without the trips of their other dates. */
    static JsonArray activities(Store store) {
        JsonArray activities = new JsonArray();
        for (JsonElement activity : store.rows("activities")) {
            if (!activity.getAsJsonObject().has("tripof")) {
                activities.add(activity);
            }
        }
        return activities;
    }

    static JsonObject list(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add("list", rows.deepCopy());
        return answer;
    }
}
