// Part of the company's server stand-in (see DaijiaServer): the home order list and each step of the five
// order kinds (daijia, zhuanche, errand/paotui, freight/huoyun, zhuanxian), track upload, hand-over.
// Order status: 0 in the pool, 1 sent to a driver, 2 accepted, 3 arrived/waiting, 4 driving,
// 5 confirmed and waiting for payment (treatment=true), 6 paid, -1 cancelled.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import static com.taltanix.daijia.server.DaijiaServer.*;

class OrderRoutes {
    static final String V4 = "/driver/api/rest/v4/";

    static void register(DaijiaServer s) {
        s.route(V4 + "indexOrders", r -> {
            JsonObject d = s.auth(r);
            JsonObject home = new JsonObject();
            String[][] keys = {{"daijia", "daijiaTasks"}, {"zhuanche", "zhuanTasks"}, {"errand", "errandTasks"},
                    {"freight", "freightTasks"}, {"zhuanxian", "zhuanxianTasks"}};
            for (String[] k : keys) home.add(k[1], new JsonArray());
            for (JsonObject o : s.orders) {
                int st = o.get("status").getAsInt();
                if (num(o, "driverId") != num(d, "id") || st < 1 || st > 5) continue;
                for (String[] k : keys) if (k[0].equals(str(o, "orderType"))) home.getAsJsonArray(k[1]).add(out(o));
            }
            return ok(home);
        });

        // daijia
        s.route(V4 + "acceptTask", r -> accept(s, r, "daijia", s.auth(r), false));
        s.route(V4 + "getRushOrder", r -> accept(s, r, "daijia", s.auth(r), true));
        s.route(V4 + "refuseTask", r -> refuse(s, r, "daijia", s.auth(r)));
        s.route(V4 + "cancelTask", r -> cancel(s, r, "daijia", s.auth(r)));
        s.route(V4 + "arrivePlace", r -> step(s, r, "daijia", s.auth(r), 3));
        s.route(V4 + "startDrive", r -> {
            JsonObject o = order(s, r, "daijia", s.auth(r));
            o.addProperty("waitedTime", r.l("waiteTime"));
            return step(s, r, "daijia", null, 4);
        });
        s.route(V4 + "changeToPlace", r -> changeEnd(s, r, "daijia", s.auth(r)));

        // zhuanche, errand, freight: api/<kind>/v4/*
        for (String kind : new String[]{"zhuanche", "errand", "freight"}) {
            String b = "/api/" + kind + "/v4/";
            s.route(b + "grab", r -> accept(s, r, kind, s.auth(r), true));
            s.route(b + "jiedan", r -> accept(s, r, kind, s.auth(r), false));
            s.route(b + "refuse", r -> refuse(s, r, kind, s.auth(r)));
            s.route(b + "run", r -> step(s, r, kind, who(s, r), 4));
            s.route(b + "cancel", r -> cancel(s, r, kind, who(s, r)));
            if (!kind.equals("freight")) s.route(b + "updateToPlace", r -> changeEnd(s, r, kind, who(s, r)));
            if (!kind.equals("errand")) s.route(b + "wait", r -> step(s, r, kind, who(s, r), 3));
        }
        s.route("/api/freight/v4/reach", r -> {
            JsonObject o = order(s, r, "freight", null);
            boolean found = false;
            for (JsonElement w : o.getAsJsonArray("waypoints"))
                if (num(w.getAsJsonObject(), "id") == r.l("waypointId")) {
                    w.getAsJsonObject().addProperty("arrived", true);
                    found = true;
                }
            if (!found) return fail(-1, "途经点不存在");
            o.addProperty("arriveJingPoint", true);
            return ok(null);
        });

        // zhuanxian: api/order/*, the driver is named by employId
        String z = "/api/order/";
        s.route(z + "grab", r -> accept(s, r, "zhuanxian", s.driver(r.l("employId")), true));
        s.route(z + "jiedan", r -> accept(s, r, "zhuanxian", null, false));
        s.route(z + "refuse", r -> refuse(s, r, "zhuanxian", s.driver(r.l("employId"))));
        s.route(z + "wait", r -> step(s, r, "zhuanxian", null, 3));
        s.route(z + "run", r -> step(s, r, "zhuanxian", null, 4));
        s.route(z + "employeCancel", r -> cancel(s, r, "zhuanxian", s.driver(r.l("employId"))));
        s.route(z + "updateToPlace", r -> changeEnd(s, r, "zhuanxian", null));

        s.route(V4 + "updateOrderLocation", r -> {
            s.auth(r);
            JsonObject o = find(s.orders, "orderId", r.l("orderId"));
            if (o == null) return fail(-2, "订单不存在");
            track(o, r);
            return ok(null);
        });

        // hand an order over to another driver
        s.route(V4 + "queryZhuandanEmploys", r -> {
            JsonObject me = s.auth(r);
            JsonObject o = order(s, r, null, me);
            JsonArray a = new JsonArray();
            for (JsonObject d : s.drivers) {
                if (d == me || num(d, "status") == 0 || bool(d, "disabled")) continue;
                double m = AuthRoutes.meters(o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble(), num(d, "lat"), num(d, "lng"));
                JsonObject t = new JsonObject();
                t.add("driverId", d.get("id"));
                t.addProperty("driverName", str(d, "realName"));
                t.addProperty("driverHead", AuthRoutes.photoUrl(r, d));
                t.addProperty("driverLat", num(d, "lat"));
                t.addProperty("driverLng", num(d, "lng"));
                t.addProperty("driverMeter", Math.round(m));
                t.addProperty("driverDistance", round2(m / 1000) + "公里");
                t.addProperty("driverStatus", String.valueOf(d.get("status").getAsInt()));
                t.addProperty("driverAge", (int) num(d, "driverAge"));
                t.addProperty("driverJialing", (int) num(d, "driverJialing"));
                t.addProperty("workCar", bool(d, "workCar"));
                a.add(t);
            }
            return ok(a);
        });
        s.route(V4 + "zhuandan", r -> {
            JsonObject to = s.driver(r.l("employId"));
            JsonObject o = find(s.orders, "orderId", r.l("orderId"));
            if (o == null || o.get("status").getAsInt() > 3 || o.get("status").getAsInt() < 0) return fail(-2, "订单不存在或已开始");
            if (to == null || num(to, "status") == 0) return fail(-1, "该司机不在线");
            assign(o, to);
            o.addProperty("status", 1);
            return ok(null);
        });
        s.route(V4 + "sameOrderEmploys", r -> {
            JsonObject me = s.auth(r);
            JsonObject o = order(s, r, null, me);
            JsonArray a = new JsonArray();
            for (JsonObject x : s.orders) {
                if (num(x, "orderId") != num(o, "orderId") && !(num(o, "groupId") > 0 && num(x, "groupId") == num(o, "groupId")))
                    continue;
                JsonObject d = s.driver((long) num(x, "driverId"));
                if (d == null) continue;
                JsonObject b = new JsonObject();
                b.addProperty("leader", x == o);
                b.addProperty("photo", AuthRoutes.photoUrl(r, d));
                b.addProperty("phone", str(d, "phone"));
                b.addProperty("realName", str(d, "realName"));
                b.addProperty("userName", str(d, "userName"));
                b.addProperty("status", x.get("status").getAsInt());
                a.add(b);
            }
            return ok(a);
        });
    }

    /** The driver of the employToken when the call carries one (some api/<kind>/v4 calls name only the order). */
    static JsonObject who(DaijiaServer s, Req r) {
        return r.s("employToken") == null ? null : s.auth(r);
    }

    /** The order of the request's orderId (of that kind, and that driver when given); -2 when removed. */
    static JsonObject order(DaijiaServer s, Req r, String kind, JsonObject driver) {
        JsonObject o = find(s.orders, "orderId", r.l("orderId"));
        if (o == null || (kind != null && !kind.equals(str(o, "orderType"))) || o.get("status").getAsInt() < 0)
            throw new Fail(-2, "订单不存在或已取消");
        if (driver != null && num(o, "driverId") != num(driver, "id") && o.get("status").getAsInt() > 1)
            throw new Fail(-2, "订单已被其他司机接走");
        return o;
    }

    /** Accept an order sent to the driver (status 1) or grab one from the pool (status 0). */
    static Object accept(DaijiaServer s, Req r, String kind, JsonObject d, boolean grab) {
        JsonObject o = order(s, r, kind, d);
        int st = o.get("status").getAsInt();
        if (grab ? st != 0 : st != 1 || (d != null && num(o, "driverId") != num(d, "id")))
            return fail(-7, grab ? "订单已被抢" : "订单状态已改变");
        if (d == null) d = s.driver((long) num(o, "driverId"));
        if (d == null) return fail(-1, "司机不存在");
        assign(o, d);
        o.addProperty("status", 2);
        return ok(out(o));
    }

    static void assign(JsonObject o, JsonObject d) {
        o.add("driverId", d.get("id"));
        o.addProperty("driverName", str(d, "realName"));
    }

    static Object refuse(DaijiaServer s, Req r, String kind, JsonObject d) {
        JsonObject o = order(s, r, kind, d);
        if (o.get("status").getAsInt() != 1) return fail(-7, "订单状态已改变");
        o.addProperty("status", 0);
        o.addProperty("driverId", 0);
        o.addProperty("driverName", (String) null);
        o.addProperty("refuseCause", r.s("cause"));
        return ok(null);
    }

    static Object cancel(DaijiaServer s, Req r, String kind, JsonObject d) {
        JsonObject o = order(s, r, kind, d);
        if (!bool(s.settings, "allowDriverCancel")) return fail(-1, "公司不允许司机销单");
        if (o.get("status").getAsInt() >= 5) return fail(-7, "订单已结算");
        o.addProperty("status", -1);
        o.addProperty("cancelCause", r.s("cause"));
        return ok(null);
    }

    /** Arrive (3) or drive (4): the order moves forward, never back. */
    static Object step(DaijiaServer s, Req r, String kind, JsonObject d, int to) {
        JsonObject o = order(s, r, kind, d);
        int st = o.get("status").getAsInt();
        if (st < 2 || st > 4) return fail(-7, "订单状态已改变");
        if (to > st) o.addProperty("status", to);
        return ok(null);
    }

    static Object changeEnd(DaijiaServer s, Req r, String kind, JsonObject d) {
        JsonObject o = order(s, r, kind, d);
        if (o.get("status").getAsInt() >= 5) return fail(-7, "订单已结算");
        o.addProperty("toPlace", r.s("toPlace"));
        o.addProperty("endLat", r.d("latitude"));
        o.addProperty("endLng", r.d("longitude"));
        return ok(null);
    }

    /** Keeps the uploaded track points (jsonLocs text or jsonLocFile file) with the order. */
    static void track(JsonObject o, Req r) {
        String json = r.s("jsonLocs");
        if (r.files.get("jsonLocFile") != null) json = new String(r.files.get("jsonLocFile"), StandardCharsets.UTF_8);
        if (json == null || json.isBlank()) return;
        if (!o.has("track")) o.add("track", new JsonArray());
        JsonElement pts = JsonParser.parseString(json);
        if (pts.isJsonArray()) o.getAsJsonArray("track").addAll(pts.getAsJsonArray());
    }

    /** The order as the client's beans read it. */
    static JsonObject out(JsonObject o) {
        JsonObject c = copy(o);
        c.remove("track");
        c.addProperty("treatment", o.get("status").getAsInt() == 5);
        return c;
    }
}
