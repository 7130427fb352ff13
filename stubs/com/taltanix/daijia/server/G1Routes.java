// Part of the company's server stand-in (see DaijiaServer): the legacy calls of the G1 tabbed home and its
// screens that LegacyRoutes does not answer: password change and refusal in the v1 form, the errand counts and
// lists of the home, and settling an order paid in cash (ShenbuSettleActivity).
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.taltanix.daijia.server.DaijiaServer.*;

class G1Routes {
    static final String V1 = LegacyRoutes.V1, V3 = LegacyRoutes.V3;

    static void register(DaijiaServer s) {
        s.route(V1 + "modifyPass", r -> {
            JsonObject d = LegacyRoutes.driver(s, r);
            if (!str(d, "password").equals(r.s("oldPass"))) return fail(-4, "原密码错误");
            d.addProperty("password", r.s("newPass"));
            return ok(null);
        });
        s.route(V1 + "refuseTask", r -> {
            r.params.put("orderId", String.valueOf(LegacyRoutes.orderId(r)));
            return OrderRoutes.refuse(s, r, null, LegacyRoutes.driver(s, r));
        });
        s.route(V3 + "queryPaoTuiCount", r -> {
            JsonObject d = LegacyRoutes.driver(s, r);
            int[] n = new int[3];
            for (JsonObject o : s.orders) {
                if (!"errand".equals(str(o, "orderType"))) continue;
                int st = o.get("status").getAsInt();
                if (st == 0) n[1]++;
                else if (num(o, "driverId") == num(d, "id") && st >= 1 && st <= 5) n[st == 1 ? 0 : 2]++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("newOrder", n[0]);
            c.addProperty("nearOrder", n[1]);
            c.addProperty("myWork", n[2]);
            return ok(c);
        });
        // type 0: the errand pool, nearest first; 1: the driver's errands under way
        s.route(V3 + "queryPaoTuiOrders", r -> {
            JsonObject d = LegacyRoutes.driver(s, r);
            JsonArray a = new JsonArray();
            s.orders.stream().filter(o -> "errand".equals(str(o, "orderType")))
                    .filter(o -> r.l("type") == 0 ? o.get("status").getAsInt() == 0
                            : num(o, "driverId") == num(d, "id") && o.get("status").getAsInt() >= 1 && o.get("status").getAsInt() <= 5)
                    .sorted((x, y) -> Double.compare(LegacyRoutes.far(x, r), LegacyRoutes.far(y, r)))
                    .forEach(o -> a.add(LegacyRoutes.order(s, o)));
            return ok(a);
        });
        // the driver took the fare in cash: the order ends paid and the company's commission comes off his balance
        s.route(V3 + "completeTask", r -> {
            JsonObject o = LegacyRoutes.mine(s, r);
            if (o.get("status").getAsInt() < 4) return fail(-7, "订单尚未开始");
            if (o.get("status").getAsInt() == 6) return fail(-7, "订单已结算");
            for (String k : new String[]{"realCash", "guoluMoney", "yuanchengMoney", "otherMoney", "mileage", "waitedTime", "travelTime"})
                o.addProperty(k, r.d(k));
            o.addProperty("memo", r.s("memo"));
            JsonObject d = s.driver((long) num(o, "driverId"));
            double commission = round2(num(o, "realCash") * num(s.settings, "commissionRate"));
            d.addProperty("virtual", round2(num(d, "virtual") - commission));
            int type = MoneyRoutes.KINDS.indexOf(str(o, "orderType"));
            MoneyRoutes.record(s, d, 0, "order", "订单收入", num(o, "realCash"), type);
            if (commission > 0) MoneyRoutes.record(s, d, 1, "commission", "信息费", commission, type);
            o.addProperty("status", 6);
            o.addProperty("payType", "cash");
            o.addProperty("finishTime", System.currentTimeMillis());
            return ok(null);
        });
    }
}
