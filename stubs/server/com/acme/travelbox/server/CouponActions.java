// The stand-in server's coupon actions (see StandInServer): the user's coupons (usable, or used and
// expired), redeeming a code and the activities a coupon applies to. Coupons are rows of "coupons"
// {couponno, userid, amount, minuseamount, validdate, coupontype, stype, status, activityids};
// the codes that can be redeemed are rows of "couponcodes" {channelcode, and a coupon's fields}.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.request.ExchangeCouponsRequest;
import com.acme.travelbox.bean.request.GetCouponActivityRequest;
import com.acme.travelbox.bean.request.GetCouponsListRequest;
import com.acme.travelbox.dao.CouponActivityDao;
import com.acme.travelbox.dao.CouponsDao;
import com.acme.travelbox.dao.ExchangeCouponsDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CouponActions {

    private CouponActions() {
    }

    static void register(StandInServer server) {
        // type "0": the usable coupons (status 0); "1": the used, unusable and expired ones
        server.on("getmycouponlist", GetCouponsListRequest.class, CouponsDao.class, true, (request, store) -> {
            JsonArray list = new JsonArray();
            for (JsonElement coupon : OrderActions.mine(store, "coupons", request.getToken())) {
                if ("0".equals(request.getType()) == "0".equals(coupon.getAsJsonObject().get("status").getAsString())) {
                    list.add(coupon);
                }
            }
            return StartActions.list(Store.page(list, request.getPageIndex(), request.getPageCount()));
        });
        // a code the store holds gives its coupon to the user once; type "1": the coupon can be
        // used now (for the order, when the request names one)
        server.on("savecoupon", ExchangeCouponsRequest.class, ExchangeCouponsDao.class, true, (request, store) -> {
            JsonObject code = store.find("couponcodes", "channelcode", request.getChannelCode());
            if (code == null) {
                throw new StandInServer.Failure("兑换码无效");
            }
            String userId = OrderActions.userId(store, request.getToken());
            for (JsonElement coupon : store.rows("coupons")) {
                JsonObject row = coupon.getAsJsonObject();
                if (row.get("userid").getAsString().equals(userId) && request.getChannelCode().equals(
                        row.has("channelcode") ? row.get("channelcode").getAsString() : null)) {
                    throw new StandInServer.Failure("该兑换码已兑换过");
                }
            }
            JsonObject coupon = code.deepCopy();
            coupon.addProperty("couponno", OrderActions.nextId(store, "coupons", "couponno", "C", 1600));
            coupon.addProperty("userid", userId);
            coupon.addProperty("status", "0");
            store.rows("coupons").add(coupon);
            String orderId = request.getOrderno();
            boolean usable = orderId == null || orderId.isEmpty()
                    || OrderActions.usableFor(store, coupon, OrderActions.order(store, orderId, request.getToken()));
            JsonObject answer = new JsonObject();
            answer.addProperty("type", usable ? "1" : "0");
            answer.addProperty("msg", "兑换成功");
            return answer;
        });
        // the activities of the coupon's activityids, or every activity when it names none
        server.on("getcouponactivitylist", GetCouponActivityRequest.class, CouponActivityDao.class, true, (request, store) -> {
            JsonObject coupon = OrderActions.coupon(store, request.getCouponId(), request.getToken());
            JsonArray ids = coupon.getAsJsonArray("activityids");
            JsonArray list = new JsonArray();
            for (JsonElement activity : StartActions.activities(store)) {
                if (ids == null || ids.size() == 0 || ids.contains(activity.getAsJsonObject().get("id"))) {
                    list.add(activity);
                }
            }
            return StartActions.list(Store.page(list, request.getPageIndex(), request.getPageCount()));
        });
    }
}
