// The stand-in server's car-rental actions (see StandInServer): the rental stores with their cars
// (filtered by the car-rental screen's choices), the stores of a city by district and the stores
// near a place, the cities with stores, the touring-car spots of the radar and the user's rental
// orders, all from the store.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.CarListBean;
import com.acme.travelbox.bean.CarTouringBean;
import com.acme.travelbox.bean.request.GeTouringCarRequset;
import com.acme.travelbox.bean.request.GetCarRentalListRequest;
import com.acme.travelbox.bean.request.GetCarRentalOrderListRequest;
import com.acme.travelbox.bean.request.GetCityListRequest;
import com.acme.travelbox.bean.request.GetNearStoreListRequset;
import com.acme.travelbox.bean.request.GetStoreLIstRequest;
import com.acme.travelbox.dao.CarRentalOrderDao;
import com.acme.travelbox.dao.CityDao;
import com.acme.travelbox.dao.NearStoreListDao;
import com.acme.travelbox.dao.StoreListDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the car-rental actions, answering from the store's rows. The store list keeps one page
 * of stores, each with its cars that pass every set filter: one of the wanted codes must be among
 * the car's, and its price within min and max after all but digits and dots are dropped, so "100元"
 * reads as 100; once any filter is set, stores left with no car are dropped. Distances are
 * haversine kilometres on a 6371 km sphere from "longitude,latitude", as "3.2km", or empty without
 * a place. Request fields without getters are read by reflection up the class chain.
 */
final class CarRentalActions {

    /** The car filters of the request, each a list of codes matched against the car's "codes". */
    private static final String[] CAR_FILTERS = {"fangchelxs", "huandangfss", "zhunjiajzs", "zuoweiss",
            "chuangweis", "shenghuoss", "pailiang", "ranyou", "isdriver"};

    private CarRentalActions() {
    }

    static void register(StandInServer server) {
        // one page of stores, each with the cars that pass the filters; a chosen store (sellid) alone
        server.on("seekselllimoilist", GetCarRentalListRequest.class, CarListBean.class, false, (request, store) -> {
            JsonArray stores = new JsonArray();
            boolean carFilter = request.getMinprice().length() > 0 || request.getMaxprice().length() > 0;
            for (String name : CAR_FILTERS) {
                carFilter |= !String.valueOf(field(request, name)).isEmpty();
            }
            for (JsonElement element : store.rows("limostores")) {
                JsonObject row = element.getAsJsonObject();
                if (!request.getSellid().isEmpty() && !request.getSellid().equals(row.get("sellid").getAsString())) {
                    continue;
                }
                JsonArray cars = new JsonArray();
                for (JsonElement car : row.getAsJsonArray("chelist")) {
                    if (passes(request, car.getAsJsonObject())) {
                        cars.add(car.deepCopy());
                    }
                }
                if (carFilter && cars.size() == 0) {
                    continue;
                }
                JsonObject shown = row.deepCopy();
                shown.add("chelist", cars);
                shown.addProperty("juli", distance(request.getLocation(), row));
                stores.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.add("wangdlist", Store.page(stores, request.getPageIndex(), request.getPageCount()));
            return answer;
        });
        // the stores of the chosen city, grouped by district; no city chosen, no stores
        server.on("getdistrictlist", GetStoreLIstRequest.class, StoreListDao.class, false, (request, store) -> {
            String city = String.valueOf(field(request, "city"));
            Map<String, JsonArray> districts = new LinkedHashMap<>();
            for (JsonElement element : store.rows("limostores")) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("city").getAsString().equals(city)) {
                    String district = row.get("district").getAsString();
                    if (!districts.containsKey(district)) {
                        districts.put(district, new JsonArray());
                    }
                    districts.get(district).add(storeOf(row, ""));
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> entry : districts.entrySet()) {
                JsonObject area = new JsonObject();
                area.addProperty("district", entry.getKey());
                area.add("selllist", entry.getValue());
                list.add(area);
            }
            return StartActions.list(list);
        });
        // the stores within 50 km of "longitude,latitude", nearest first; no place, nothing near
        server.on("getfjselllist", GetNearStoreListRequset.class, NearStoreListDao.class, false, (request, store) -> {
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement element : store.rows("limostores")) {
                double km = kilometres(request.getLocation(), element.getAsJsonObject());
                if (km >= 0 && km <= 50) {
                    near.add(storeOf(element.getAsJsonObject(), distance(request.getLocation(), element.getAsJsonObject())));
                }
            }
            near.sort((a, b) -> Double.compare(kilometres(request.getLocation(), a), kilometres(request.getLocation(), b)));
            JsonArray list = new JsonArray();
            near.forEach(list::add);
            return StartActions.list(list);
        });
        // the cities with stores, by first letter, and the letters
        server.on("getcitylist", GetCityListRequest.class, CityDao.class, false, (request, store) -> {
            Map<String, JsonArray> letters = new LinkedHashMap<>();
            for (JsonElement element : store.rows("limocities")) {
                JsonObject row = element.getAsJsonObject();
                String zimu = row.get("zimu").getAsString();
                if (!letters.containsKey(zimu)) {
                    letters.put(zimu, new JsonArray());
                }
                JsonObject city = new JsonObject();
                city.addProperty("city", row.get("city").getAsString());
                letters.get(zimu).add(city);
            }
            JsonArray list = new JsonArray();
            JsonArray zimulist = new JsonArray();
            for (Map.Entry<String, JsonArray> entry : letters.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("zimu", entry.getKey());
                group.add("citylist", entry.getValue());
                list.add(group);
                JsonObject letter = new JsonObject();
                letter.addProperty("zimu", entry.getKey());
                zimulist.add(letter);
            }
            JsonObject answer = StartActions.list(list);
            answer.add("zimulist", zimulist);
            return answer;
        });
        server.on("gettouringcarlist", GeTouringCarRequset.class, CarTouringBean.class, false,
                (request, store) -> StartActions.list(store.rows("touringspots")));
        // the user's orders of one status; status 0 is all of them
        server.on("getlimoorderslist", GetCarRentalOrderListRequest.class, CarRentalOrderDao.class, true, (request, store) -> {
            String userid = store.userOfToken(request.getToken()).get("userid").getAsString();
            String status = String.valueOf(field(request, "status"));
            JsonArray list = new JsonArray();
            for (JsonElement element : store.rows("limoorders")) {
                JsonObject row = element.getAsJsonObject();
                if (row.get("userid").getAsString().equals(userid)
                        && ("0".equals(status) || row.get("status").getAsString().equals(status))) {
                    list.add(row.deepCopy());
                }
            }
            return StartActions.list(list);
        });
    }

    /** Whether a car matches every filter the request sets (a list of codes, any one of them). */
    private static boolean passes(GetCarRentalListRequest request, JsonObject car) {
        JsonObject codes = car.getAsJsonObject("codes");
        for (String name : CAR_FILTERS) {
            String wanted = String.valueOf(field(request, name));
            if (!wanted.isEmpty()) {
                List<String> has = Arrays.asList(codes.get(name).getAsString().split(","));
                boolean any = false;
                for (String code : wanted.split(",")) {
                    any |= has.contains(code);
                }
                if (!any) {
                    return false;
                }
            }
        }
        double price = Double.parseDouble(car.get("jiage").getAsString());
        String min = request.getMinprice().replaceAll("[^0-9.]", "");
        String max = request.getMaxprice().replaceAll("[^0-9.]", "");
        return (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max));
    }

    private static JsonObject storeOf(JsonObject row, String juli) {
        JsonObject shown = new JsonObject();
        shown.addProperty("sellid", row.get("sellid").getAsString());
        shown.addProperty("sellname", row.get("sellname").getAsString());
        shown.addProperty("selladdr", row.get("selladdr").getAsString());
        shown.addProperty("juli", juli);
        return shown;
    }

    /** Kilometres from "longitude,latitude" to a row's lng/lat, or -1 with no place. */
    private static double kilometres(String location, JsonObject row) {
        String[] point = location == null ? new String[0] : location.split(",");
        if (point.length != 2) {
            return -1;
        }
        double lat1 = Math.toRadians(Double.parseDouble(point[1]));
        double lat2 = Math.toRadians(row.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(row.get("lng").getAsDouble() - Double.parseDouble(point[0]));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distance(String location, JsonObject row) {
        double km = kilometres(location, row);
        return km < 0 ? "" : String.format("%.1fkm", km);
    }

    /** A request field that has no getter. */
    static Object field(Object request, String name) {
        for (Class<?> type = request.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(request);
                return value == null ? "" : value;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
