// The stand-in server's actions of booking and paying, my orders and refunds (see StandInServer):
// traveller forms and saved travellers, placing an order, the coupons and points an order can use,
// the pay check, the Alipay settings, the WeChat order and the paid-state checks, the order list and
// details, and refunds. Orders are rows of "orders" {orderid, userid, activityid, status, ...};
// online payments never happen here: only the pay check marks an order paid, when the coupon and
// points leave nothing to pay.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.AliInfos;
import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.LinkMansDao;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.bean.request.CheckCouponStatusRequest;
import com.acme.travelbox.bean.request.CheckOrderPayResultRequest;
import com.acme.travelbox.bean.request.CheckOrderStatusRequest;
import com.acme.travelbox.bean.request.CreateOrderRequest;
import com.acme.travelbox.bean.request.CreateWechatOrderRequest;
import com.acme.travelbox.bean.request.GetCouponByOrderRequest;
import com.acme.travelbox.bean.request.GetDarenOrderDetailRequest;
import com.acme.travelbox.bean.request.GetLinkManRequest;
import com.acme.travelbox.bean.request.GetLinkmanInputItemRequest;
import com.acme.travelbox.bean.request.GetOrderDetailRequest;
import com.acme.travelbox.bean.request.GetOrderListRequest;
import com.acme.travelbox.bean.request.GetOrderMemberRequest;
import com.acme.travelbox.bean.request.GetRefundReasonOptionRequest;
import com.acme.travelbox.bean.request.RefundOrderRequest;
import com.acme.travelbox.bean.request.RemoveOrderMemberRequest;
import com.acme.travelbox.bean.request.TogglePointPayRequest;
import com.acme.travelbox.dao.CheckCouponStatusDao;
import com.acme.travelbox.dao.CheckOrderDao;
import com.acme.travelbox.dao.CouponListWithOrderDao;
import com.acme.travelbox.dao.InputItemDao;
import com.acme.travelbox.dao.OrderDao;
import com.acme.travelbox.dao.OrderDetailsDao;
import com.acme.travelbox.dao.OrderMemberDao;
import com.acme.travelbox.dao.RefundOrderDao;
import com.acme.travelbox.dao.RefundReasonOptionDao;
import com.acme.travelbox.dao.TogglePointPayDao;
import com.acme.travelbox.dao.WeChatOrderDao;
import com.acme.travelbox.util.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TreeSet;
import java.util.UUID;

final class OrderActions {

    /** Order states as OrderStatus numbers them. */
    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int REFUNDED = 7;

    /** Points worth one yuan. */
    static final int POINTS_A_YUAN = 100;

    private OrderActions() {
    }

    static void register(StandInServer server) {
        server.on("getlinkmaninputitem", GetLinkmanInputItemRequest.class, InputItemDao.class, false, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("personInfoItem", activity(store, request.getActiId()).get("personinfoitem").getAsString());
            return answer;
        });
        server.on("getLinkman", GetLinkManRequest.class, LinkMansDao.class, true, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("linkmans", Store.page(mine(store, "linkmans", request.getToken()), request.getPageIndex(), request.getPageCount()));
            return answer;
        });
        server.on("dellinkman", RemoveOrderMemberRequest.class, BaseInfo.class, true, (request, store) -> {
            String userId = userId(store, request.getToken());
            JsonArray linkmans = store.rows("linkmans");
            for (int i = linkmans.size() - 1; i >= 0; i--) {
                JsonObject linkman = linkmans.get(i).getAsJsonObject();
                if (linkman.get("userid").getAsString().equals(userId) && request.getIds().contains(linkman.get("id").getAsString())) {
                    linkmans.remove(i);
                }
            }
            return new JsonObject();
        });
        // an order of a count of people, or of packages (actitypes: {tcid, count}) of the activity's pricelist
        server.on("placeorder", CreateOrderRequest.class, OrderDetailsDao.class, true, (request, store) -> {
            JsonObject activity = activity(store, request.getActivityId());
            JsonArray packages = new JsonArray();
            int count = 0;
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement chosen : new Gson().toJsonTree(request).getAsJsonObject().getAsJsonArray("actitypes")) {
                JsonObject set = store.findIn(activity.getAsJsonArray("pricelist"), "tcid", chosen.getAsJsonObject().get("tcid").getAsString()).deepCopy();
                set.add("count", chosen.getAsJsonObject().get("count"));
                packages.add(set);
                count += set.get("count").getAsInt();
                sum = sum.add(new BigDecimal(set.get("tcprice").getAsString()).multiply(new BigDecimal(set.get("count").getAsString())));
            }
            if (packages.size() == 0) {
                count = Integer.parseInt(request.getCount());
                sum = price(activity).multiply(BigDecimal.valueOf(count));
            }
            if (count < 1 || count > activity.get("leftpplsum").getAsInt()) {
                throw new StandInServer.Failure("余票不足");
            }
            activity.addProperty("leftpplsum", activity.get("leftpplsum").getAsInt() - count);
            JsonObject order = new JsonObject();
            order.addProperty("orderid", nextId(store, "orders", "orderid", "", 16000));
            order.addProperty("userid", userId(store, request.getToken()));
            order.addProperty("activityid", activity.get("id").getAsString());
            // pay type 0 waits for payment; 3 (sign-up) and 5 (free) are settled at once
            int payType = Integer.parseInt(request.getOrderRequest());
            order.addProperty("status", payType == 0 ? UNPAID : payType);
            order.addProperty("count", count);
            order.addProperty("pricesum", sum.toPlainString());
            order.add("pricelist", packages);
            order.addProperty("createtime", now());
            order.addProperty("usecredit", false);
            order.addProperty("isseller", "1");
            JsonArray linkmans = new Gson().toJsonTree(request.getLinkmans() == null ? new JsonArray() : request.getLinkmans()).getAsJsonArray();
            order.add("linkmans", linkmans);
            keepLinkmans(store, order.get("userid").getAsString(), linkmans);
            store.rows("orders").add(order);
            return detail(store, order);
        });
        server.on("getactivitycoupon", GetCouponByOrderRequest.class, CouponListWithOrderDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderId(), request.getToken());
            JsonArray usable = new JsonArray();
            for (JsonElement coupon : mine(store, "coupons", request.getToken())) {
                if (usableFor(store, coupon.getAsJsonObject(), order)) {
                    usable.add(coupon);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", usable.size());
            answer.add("list", usable);
            return answer;
        });
        server.on("couponisemploy", CheckCouponStatusRequest.class, CheckCouponStatusDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderId(), request.getToken());
            JsonObject coupon = coupon(store, request.getCouponNo(), request.getToken());
            if (!usableFor(store, coupon, order)) {
                throw new StandInServer.Failure("该优惠券不能用于此订单");
            }
            order.addProperty("couponno", request.getCouponNo());
            JsonObject answer = prices(store, order);
            answer.addProperty("canbepaid", "1");
            return answer;
        });
        server.on("isusecredit", TogglePointPayRequest.class, TogglePointPayDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderNo(), request.getToken());
            order.addProperty("usecredit", request.isUse());
            return prices(store, order);
        });
        // the order can be paid while it waits for payment; ispass when coupon and points cover it whole
        server.on("ordercanbepaid", CheckOrderStatusRequest.class, CheckOrderDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderId(), request.getToken());
            if (order.get("status").getAsInt() != UNPAID) {
                throw new StandInServer.Failure("订单已支付或已取消");
            }
            if (request.getCouponId() != null && !request.getCouponId().isEmpty()) {
                if (!usableFor(store, coupon(store, request.getCouponId(), request.getToken()), order)) {
                    throw new StandInServer.Failure("该优惠券不能用于此订单");
                }
                order.addProperty("couponno", request.getCouponId());
            }
            boolean pass = new BigDecimal(prices(store, order).get("zprice").getAsString()).signum() == 0;
            if (pass) {
                settle(store, order);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("canbepaid", "1");
            answer.addProperty("ispass", pass ? "1" : "0");
            return answer;
        });
        // the seller's Alipay settings; the key is the stand-in's own, the Alipay stand-in never pays
        server.on("getzhifubaoinfo", BaseProtocol.class, AliInfos.class, false, (request, store) -> {
            JsonObject alipay = store.settings().getAsJsonObject("alipay").deepCopy();
            alipay.addProperty("privateKey", alipayKey(store));
            return alipay;
        });
        server.on("payweixin", CreateWechatOrderRequest.class, WeChatOrderDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderNo(), request.getToken());
            if (order.get("status").getAsInt() != UNPAID) {
                throw new StandInServer.Failure("订单已支付或已取消");
            }
            // the WeChat order as WeChatOrder reads it, for the merchant of the settings; the WeChat stand-in never pays
            JsonObject info = store.settings().getAsJsonObject("wechatpay").deepCopy();
            info.addProperty("prepayid", "wx" + order.get("orderid").getAsString());
            info.addProperty("package", "Sign=WXPay");
            info.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : new TreeSet<>(info.keySet())) {
                signed.append(key).append('=').append(info.get(key).getAsString()).append('&');
            }
            info.addProperty("sign", MD5Util.getMD5Str(signed.toString()).toUpperCase());
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            return answer;
        });
        // the paid state of the stored order: an error while it waits for payment
        for (String action : new String[]{"zfbsynxin", "wxsynxin"}) {
            server.on(action, CheckOrderPayResultRequest.class, BaseInfo.class, true, (request, store) -> {
                JsonObject order = order(store, request.getOrderNum(), request.getToken());
                if (order.get("status").getAsInt() == UNPAID) {
                    throw new StandInServer.Failure("订单未支付");
                }
                return new JsonObject();
            });
        }
        // type 4: all orders; else the orders of that status
        server.on("getmyorderlist", GetOrderListRequest.class, OrderDao.class, true, (request, store) -> {
            JsonArray list = new JsonArray();
            for (JsonElement row : mine(store, "orders", request.getToken())) {
                JsonObject order = row.getAsJsonObject();
                if ("4".equals(request.getOrderType()) || order.get("status").getAsString().equals(request.getOrderType())) {
                    list.add(listed(store, order));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", Store.page(list, request.getPageIndex(), request.getPageCount()));
            return answer;
        });
        server.on("getorderdetail", GetOrderDetailRequest.class, OrderDetailsDao.class, true,
                (request, store) -> detail(store, order(store, request.getOrderNo(), request.getToken())));
        server.on("getexorderdetail", GetDarenOrderDetailRequest.class, OrderDetailsDao.class, true,
                (request, store) -> detail(store, order(store, request.getOrderno(), request.getToken())));
        server.on("getorderlinkman", GetOrderMemberRequest.class, OrderMemberDao.class, true, (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("list", order(store, request.getOrderId(), request.getToken()).get("linkmans").deepCopy());
            return answer;
        });
        server.on("getrefundReasonlist", GetRefundReasonOptionRequest.class, RefundReasonOptionDao.class, false,
                (request, store) -> StartActions.list(store.rows("refundreasons")));
        // a paid order is refunded; the refund keeps its reason
        server.on("orderrefund", RefundOrderRequest.class, RefundOrderDao.class, true, (request, store) -> {
            JsonObject order = order(store, request.getOrderId(), request.getToken());
            if (order.get("status").getAsInt() != PAID) {
                throw new StandInServer.Failure("该订单不能退款");
            }
            order.addProperty("status", REFUNDED);
            order.addProperty("refundtime", now());
            order.addProperty("refundreasonid", request.getRefundReasonId());
            order.addProperty("refundreason", AccountActions.decoded(request.getReason()));
            JsonObject answer = new JsonObject();
            answer.addProperty("refundtime", order.get("refundtime").getAsString());
            return answer;
        });
    }

    static String userId(Store store, String token) {
        return store.userOfToken(token).get("userid").getAsString();
    }

    /** The rows of a kind that belong to the token's user. */
    static JsonArray mine(Store store, String kind, String token) {
        String userId = userId(store, token);
        JsonArray rows = new JsonArray();
        for (JsonElement row : store.rows(kind)) {
            if (userId.equals(row.getAsJsonObject().get("userid").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject activity(Store store, String id) {
        return store.get("activities", "id", id, "活动不存在");
    }

    static JsonObject order(Store store, String orderId, String token) {
        JsonObject order = store.find("orders", "orderid", orderId);
        if (order == null || !order.get("userid").getAsString().equals(userId(store, token))) {
            throw new StandInServer.Failure("订单不存在");
        }
        return order;
    }

    static JsonObject coupon(Store store, String couponNo, String token) {
        JsonObject coupon = store.find("coupons", "couponno", couponNo);
        if (coupon == null || !coupon.get("userid").getAsString().equals(userId(store, token))) {
            throw new StandInServer.Failure("优惠券不存在");
        }
        return coupon;
    }

    /** An unused coupon whose least amount the order reaches, for every activity or this one (a trip counts as its tripof). */
    static boolean usableFor(Store store, JsonObject coupon, JsonObject order) {
        JsonArray activities = coupon.getAsJsonArray("activityids");
        JsonObject trip = store.find("activities", "id", order.get("activityid").getAsString());
        return "0".equals(coupon.get("status").getAsString())
                && new BigDecimal(order.get("pricesum").getAsString()).compareTo(new BigDecimal(coupon.get("minuseamount").getAsString())) >= 0
                && (activities == null || activities.size() == 0 || activities.contains(order.get("activityid"))
                    || trip != null && trip.has("tripof") && activities.contains(trip.get("tripof")));
    }

    static BigDecimal price(JsonObject activity) {
        return new BigDecimal(activity.get("price").getAsString());
    }

    /**
     * What is left to pay (zprice) after the order's coupon and, when switched on, the points, with
     * the points' worth (creditprice), whether there are points to use and the points message.
     */
    static JsonObject prices(Store store, JsonObject order) {
        BigDecimal left = new BigDecimal(order.get("pricesum").getAsString());
        if (order.has("couponno")) {
            left = left.subtract(new BigDecimal(store.find("coupons", "couponno", order.get("couponno").getAsString()).get("amount").getAsString()));
        }
        left = left.max(BigDecimal.ZERO);
        int points = credit(store.find("users", "userid", order.get("userid").getAsString()));
        BigDecimal worth = BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_A_YUAN)).min(left);
        if (order.get("usecredit").getAsBoolean()) {
            left = left.subtract(worth);
        }
        JsonObject prices = new JsonObject();
        prices.addProperty("zprice", left.setScale(2).toPlainString());
        prices.addProperty("creditprice", worth.setScale(2).toPlainString());
        prices.addProperty("creditvalid", worth.signum() > 0 ? "1" : "0");
        prices.addProperty("totalmsg", "可用" + worth.multiply(BigDecimal.valueOf(POINTS_A_YUAN)).intValue() + "积分抵扣" + worth.setScale(2) + "元");
        return prices;
    }

    static int credit(JsonObject user) {
        return user.has("credit") ? user.get("credit").getAsInt() : 0;
    }

    /** Marks an order paid with what the coupon and points paid: the coupon is used, the points spent. */
    static void settle(Store store, JsonObject order) {
        JsonObject prices = prices(store, order);
        order.addProperty("status", PAID);
        order.addProperty("paytime", now());
        order.addProperty("zprice", prices.get("zprice").getAsString());
        if (order.has("couponno")) {
            store.find("coupons", "couponno", order.get("couponno").getAsString()).addProperty("status", "1");
        }
        if (order.get("usecredit").getAsBoolean()) {
            order.addProperty("creditprice", prices.get("creditprice").getAsString());
            JsonObject user = store.find("users", "userid", order.get("userid").getAsString());
            int spent = new BigDecimal(prices.get("creditprice").getAsString()).multiply(BigDecimal.valueOf(POINTS_A_YUAN)).intValue();
            user.addProperty("credit", credit(user) - spent);
            PointActions.history(store, user, "订单抵扣", -spent);
        }
    }

    /** Saves the order's travellers that the user has not saved yet (same identity) as the user's. */
    private static void keepLinkmans(Store store, String userId, JsonArray linkmans) {
        for (JsonElement element : linkmans) {
            JsonObject linkman = element.getAsJsonObject();
            boolean known = false;
            for (JsonElement saved : store.rows("linkmans")) {
                JsonObject row = saved.getAsJsonObject();
                known |= row.get("userid").getAsString().equals(userId) && row.get("identity").getAsString()
                        .equals(linkman.has("identity") ? linkman.get("identity").getAsString() : "");
            }
            if (!known && linkman.has("name")) {
                JsonObject row = linkman.deepCopy();
                row.addProperty("id", nextId(store, "linkmans", "id", "", 1600));
                row.addProperty("userid", userId);
                if (!row.has("identity")) {
                    row.addProperty("identity", "");
                }
                store.rows("linkmans").add(row);
            }
        }
    }

    /** An order as the list shows it. */
    private static JsonObject listed(Store store, JsonObject order) {
        JsonObject activity = activityOf(store, order);
        JsonObject row = new JsonObject();
        row.addProperty("orderno", order.get("orderid").getAsString());
        row.addProperty("activityid", order.get("activityid").getAsString());
        row.addProperty("actiname", activity.get("name").getAsString());
        row.addProperty("actipicurl", activity.get("picurl").getAsString());
        row.addProperty("sellername", sellerName(activity));
        row.addProperty("price", order.has("zprice") ? order.get("zprice").getAsString() : order.get("pricesum").getAsString());
        row.addProperty("price_type", activity.has("price_type") ? activity.get("price_type").getAsString() : "0");
        row.addProperty("orderstatus", order.get("status").getAsInt());
        // "0": an expert's activity, whose detail is another screen
        row.addProperty("isseller", order.has("isseller") ? order.get("isseller").getAsString() : "1");
        // an unpaid order is closed once its time to pay is up
        row.addProperty("isinvalid", order.get("status").getAsInt() == UNPAID && leftTime(order) == 0 ? "1" : "0");
        return row;
    }

    /** The activity of an order: an "ex" order (ExpertActivityActions' sign-up) is of an expert's activity. */
    private static JsonObject activityOf(Store store, JsonObject order) {
        String id = order.get("activityid").getAsString();
        return order.has("type") && "ex".equals(order.get("type").getAsString())
                ? store.get("exactivities", "id", id, "活动不存在") : activity(store, id);
    }

    /** Who leads an activity: its club, or the expert of an expert's activity. */
    private static String sellerName(JsonObject activity) {
        return activity.get(activity.has("sellername") ? "sellername" : "nickname").getAsString();
    }

    /** An order as its detail, the pay screen and the booking answer show it. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject activity = activityOf(store, order);
        JsonObject detail = prices(store, order);
        if (order.has("zprice")) {
            detail.addProperty("zprice", order.get("zprice").getAsString());
        }
        // a settled order shows the points it used, not those its user could use now
        if (order.get("status").getAsInt() != UNPAID) {
            detail.addProperty("creditprice", order.has("creditprice") ? order.get("creditprice").getAsString() : "0.00");
            detail.addProperty("creditvalid", order.has("creditprice") ? "1" : "0");
        }
        detail.addProperty("orderno", order.get("orderid").getAsString());
        detail.addProperty("orderstatus", order.get("status").getAsInt());
        detail.addProperty("count", order.get("count").getAsString());
        detail.addProperty("pricesum", order.get("pricesum").getAsString());
        detail.addProperty("price", activity.get("price").getAsString());
        detail.addProperty("createtime", order.get("createtime").getAsString());
        for (String key : new String[]{"paytime", "refundtime", "couponno", "pricelist"}) {
            if (order.has(key)) {
                detail.add(key, order.get(key));
            }
        }
        if (order.has("couponno")) {
            detail.add("amount", store.find("coupons", "couponno", order.get("couponno").getAsString()).get("amount"));
        }
        detail.addProperty("actiname", activity.get("name").getAsString());
        detail.addProperty("actipicurl", activity.get("picurl").getAsString());
        detail.addProperty("sellername", sellerName(activity));
        detail.addProperty("days", activity.get("days").getAsString());
        for (String key : new String[]{"departtime", "hxgroupid", "needpersoninfo"}) {
            if (activity.has(key)) {
                detail.add(key, activity.get(key));
            }
        }
        detail.addProperty("phone", activity.has("sellermobile") ? activity.get("sellermobile").getAsString() : "");
        detail.addProperty("2dcode", order.get("status").getAsInt() == UNPAID ? "" : order.get("orderid").getAsString());
        // half an hour to pay from the order's creation, and the pay service's own margin in minutes
        detail.addProperty("lefttime", String.valueOf(leftTime(order)));
        detail.addProperty("validpayinterval", "30");
        JsonArray linkmans = order.getAsJsonArray("linkmans");
        if (linkmans.size() > 0) {
            JsonObject first = linkmans.get(0).getAsJsonObject();
            detail.add("customername", first.get("name"));
            detail.add("customeridentity", first.get("identity"));
            detail.add("customerphone", first.get("phone"));
        }
        return detail;
    }

    /** A stand-in RSA key (PKCS#8, Base64) for the Alipay settings, made once per store. */
    private static String alipayKey(Store store) {
        JsonObject alipay = store.settings().getAsJsonObject("alipay");
        if (!alipay.has("standinkey")) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                alipay.addProperty("standinkey", Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return alipay.get("standinkey").getAsString();
    }

    /** The next free id of a kind: prefix and one more than the greatest number after it (at least from). */
    static String nextId(Store store, String kind, String key, String prefix, int from) {
        int next = from;
        for (JsonElement row : store.rows(kind)) {
            String id = row.getAsJsonObject().get(key).getAsString();
            if (id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                next = Math.max(next, Integer.parseInt(id.substring(prefix.length())) + 1);
            }
        }
        return prefix + next;
    }

    /** The seconds left to pay an order: half an hour from its creation, never below 0. */
    private static long leftTime(JsonObject order) {
        return Math.max(0, 1800 - secondsSince(order.get("createtime").getAsString()));
    }

    /** An order's createtime, written by now() and read back by secondsSince. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    static String now() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    private static long secondsSince(String time) {
        try {
            return (System.currentTimeMillis() - new SimpleDateFormat(TIME_FORMAT).parse(time).getTime()) / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
