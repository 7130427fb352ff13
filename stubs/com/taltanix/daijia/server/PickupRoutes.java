// Part of the company's server stand-in (see DaijiaServer): the work car that picks drivers up after an order.
// A driver asks for a pick-up (legacy pickup / beforePickRecord / cancelPick); the work-car driver lists the
// requests (queryWorkCar) and moves each one on: 0 waiting, 1 on the way (goPickup), 2 on board (driverGetOn),
// 3 done (completePickup). G2 calls name the driver by employToken, legacy ones by driverId.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.taltanix.daijia.server.DaijiaServer.*;

class PickupRoutes {
    static final String[] TEXT = {"等待接送", "正在前往", "已上车", "已完成"};

    static void register(DaijiaServer s) {
        for (String v : new String[]{"/driver/api/rest/v4/", "/driver/api/rest/v1/"}) {
            boolean g2 = v.contains("v4");
            s.route(v + "queryWorkCar", r -> {
                JsonObject me = g2 ? s.auth(r) : LegacyRoutes.driver(s, r);
                JsonArray a = new JsonArray();
                for (JsonObject p : s.pickups) {
                    int st = p.get("status").getAsInt();
                    if (st == 0 || (st < 3 && num(p, "pikerId") == num(me, "id"))) a.add(out(s, p, me));
                }
                return ok(a);
            });
            s.route(v + "goPickup", r -> move(s, r, g2, 0, 1));
            s.route(v + "driverGetOn", r -> move(s, r, g2, 1, 2));
            s.route(v + "completePickup", r -> move(s, r, g2, 2, 3));
        }
        String v1 = "/driver/api/rest/v1/";
        s.route(v1 + "pickup", r -> {
            JsonObject d = LegacyRoutes.driver(s, r);
            if (current(s, d) != null) return fail(-1, "已有接送请求");
            JsonObject p = new JsonObject();
            p.addProperty("id", s.newId());
            p.add("driverId", d.get("id"));
            p.addProperty("pikerId", 0);
            p.addProperty("place", r.s("place"));
            p.addProperty("latitude", r.d("latitude"));
            p.addProperty("longitude", r.d("longitude"));
            p.addProperty("requestCarTime", r.l("arriveTime"));
            p.addProperty("created", System.currentTimeMillis());
            p.addProperty("status", 0);
            s.pickups.add(p);
            return ok(null);
        });
        s.route(v1 + "beforePickRecord", r -> {
            JsonObject p = current(s, LegacyRoutes.driver(s, r));
            if (p == null) return ok(null);
            JsonObject piker = s.driver((long) num(p, "pikerId"));
            JsonObject o = new JsonObject();
            o.add("place", p.get("place"));
            o.add("pikerName", piker == null ? null : piker.get("realName"));
            o.add("driverPhone", piker == null ? null : piker.get("phone"));
            return ok(o);
        });
        s.route(v1 + "cancelPick", r -> {
            JsonObject p = current(s, LegacyRoutes.driver(s, r));
            if (p == null) return fail(-1, "没有接送请求");
            if (p.get("status").getAsInt() >= 2) return fail(-7, "已上车，不能取消");
            s.pickups.remove(p);
            return ok(null);
        });
    }

    /** The driver's open pick-up request. */
    static JsonObject current(DaijiaServer s, JsonObject d) {
        for (JsonObject p : s.pickups) if (num(p, "driverId") == num(d, "id") && p.get("status").getAsInt() < 3) return p;
        return null;
    }

    static Object move(DaijiaServer s, Req r, boolean g2, int from, int to) {
        JsonObject me = g2 ? s.auth(r) : LegacyRoutes.driver(s, r);
        JsonObject p = find(s.pickups, "id", r.l("pickupId"));
        if (p == null) return fail(-2, "接送请求已取消");
        if (p.get("status").getAsInt() != from || (from > 0 && num(p, "pikerId") != num(me, "id")))
            return fail(-7, "接送状态已改变");
        p.add("pikerId", me.get("id"));
        p.addProperty("status", to);
        return ok(null);
    }

    /** WorkcarItemInfo: the request with the waiting driver and the work car's distance to the place. */
    static JsonObject out(DaijiaServer s, JsonObject p, JsonObject me) {
        JsonObject o = copy(p);
        JsonObject d = s.driver((long) num(p, "driverId"));
        int st = p.get("status").getAsInt();
        o.addProperty("statusstr", TEXT[st]);
        o.addProperty("orderComplete", st == 3);
        o.addProperty("driverState", st == 2);
        if (d != null) {
            o.add("driverName", d.get("realName"));
            o.add("driverPhone", d.get("phone"));
            o.add("driverAccount", d.get("userName"));
            o.add("driverPhoto", d.get("photo"));
            o.add("companyName", d.get("companyAbbreviation"));
        }
        double m = AuthRoutes.meters(num(me, "lat"), num(me, "lng"), num(p, "latitude"), num(p, "longitude"));
        o.addProperty("toPlaceDistance", round2(m / 1000));
        o.addProperty("toPlaceTime", Math.max(1, Math.round(m / 500)) + "分钟");
        return o;
    }
}
