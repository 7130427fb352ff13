// Part of the company's server stand-in (see DaijiaServer): the legacy LiteHttp/HttpSender calls
// (App.getApiV1/V2/V3(name) = /driver/api/rest/v<n>/<name>), answering from the same state in their own
// shapes (ApiResult/CommonResult {code, message, data}, data.DriverInfo, data.OrderInfo, Page).
// The legacy calls name the driver by id (id/driverId/driverID); an unknown one gets -14.
// Legacy order status: 1 new, 2 under way, 3 confirmed, 6 paid.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.taltanix.daijia.server.DaijiaServer.*;

class LegacyRoutes {
    static final String V1 = "/driver/api/rest/v1/", V2 = "/driver/api/rest/v2/", V3 = "/driver/api/rest/v3/";

    static void register(DaijiaServer s) {
        s.route(V1 + "checkVersionV2", r -> {
            JsonObject v = copy(s.appVersion);
            JsonObject info = new JsonObject();
            info.addProperty("newest", r.l("buildversion") >= num(v, "buildversion"));
            info.addProperty("introduce", str(v, "notes"));
            info.add("appVersion", v);
            return ok(info);
        });
        s.route(V1 + "online", r -> duty(s, r, 1));
        s.route(V1 + "offline", r -> duty(s, r, 0));
        s.route(V1 + "onlined", r -> ok(driver(s, driver(s, r))));
        s.route(V1 + "getDriver", r -> {
            JsonObject d = driver(s, driver(s, r));
            for (String k : new String[]{"payCash1", "payCash2", "payCash3"}) d.add(k, s.settings.get(k));
            return ok(d);
        });
        s.route(V3 + "indexData", r -> {
            JsonObject d = driver(s, r);
            if (r.s("latitude") != null && !r.s("latitude").isEmpty()) {
                d.addProperty("lat", r.d("latitude"));
                d.addProperty("lng", r.d("longitude"));
            }
            JsonObject home = new JsonObject();
            home.add("driver", driver(s, d));
            home.add("statistics", statistics(s, d));
            home.add("setting", s.settings);
            String[][] kinds = {{"daijia", ""}, {"zhuanche", "_zhuan"}, {"freight", "_freight"}};
            for (String[] k : kinds)
                for (String list : new String[]{"newTasks", "excuteTasks", "finishTasks"}) home.add(list + k[1], new JsonArray());
            // the G1 home reads no finishTasks: orders awaiting the report (3) come in the excute lists
            for (JsonObject o : s.orders) {
                int st = status(o);
                if (num(o, "driverId") != num(d, "id") || st < 1 || st > 3) continue;
                for (String[] k : kinds)
                    if (k[0].equals(str(o, "orderType")))
                        home.getAsJsonArray((st == 1 ? "newTasks" : "excuteTasks") + k[1]).add(order(s, o));
            }
            return ok(home);
        });
        s.route(V1 + "findNewTask", r -> {
            JsonObject d = driver(s, r);
            JsonArray a = new JsonArray();
            for (JsonObject o : s.orders)
                if (num(o, "driverId") == num(d, "id") && status(o) == 1 && "daijia".equals(str(o, "orderType"))) a.add(order(s, o));
            return ok(a);
        });
        s.route(V1 + "acceptTask", r -> take(s, r, false));
        s.route(V1 + "getRushOrder", r -> take(s, r, true));
        s.route(V1 + "rushOrder", r -> {
            JsonObject d = driver(s, r);
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject o : s.orders) if (o.get("status").getAsInt() == 0) pool.add(o);
            pool.sort((a, b) -> Double.compare(far(a, r), far(b, r)));
            JsonArray a = new JsonArray();
            for (JsonObject o : pool) a.add(order(s, o));
            return ok(a);
        });
        s.route(V2 + "fillOrder", r -> fill(s, r, new String[]{"daijia", "zhuanche", "errand"}[(int) r.l("type")]));
        s.route(V3 + "fillOrderZhuan", r -> fill(s, r, "zhuanche"));
        s.route(V2 + "queryWorkCarPaidan", r -> {
            JsonObject me = s.driver(r.l("workcarId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : s.drivers)
                if (d != me && num(d, "status") != 0 && !bool(d, "disabled")) l.add(driver(s, d));
            return ok(page(l, r).get("content"));
        });
        for (String turn : new String[]{"workCarZhuandan", "powerZhuandan"})
            s.route(V2 + turn, r -> {
                JsonObject to = driver(s, r);
                JsonObject o = find(s.orders, "orderId", orderId(r));
                if (o == null || o.get("status").getAsInt() < 0 || o.get("status").getAsInt() > 3) return fail(-2, "订单不存在或已开始");
                if (num(to, "status") == 0) return fail(-1, "该司机不在线");
                OrderRoutes.assign(o, to);
                o.addProperty("status", 1);
                return ok(null);
            });
        s.route(V1 + "reportTask", r -> {
            driver(s, r);
            org.w3c.dom.Document x = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(r.s("xml").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            org.w3c.dom.Element oe = (org.w3c.dom.Element) x.getElementsByTagName("order").item(0);
            r.params.put("orderId", oe.getAttribute("id"));
            JsonObject o = mine(s, r);
            if (o.get("status").getAsInt() < 4) return fail(-7, "订单尚未开始");
            JsonArray track = new JsonArray();
            org.w3c.dom.NodeList ls = x.getElementsByTagName("location");
            for (int i = 0; i < ls.getLength(); i++) {
                org.w3c.dom.Element l = (org.w3c.dom.Element) ls.item(i);
                JsonObject p = new JsonObject();
                p.addProperty("latitude", Double.parseDouble(l.getAttribute("latitude")));
                p.addProperty("longitude", Double.parseDouble(l.getAttribute("longitude")));
                track.add(p);
            }
            o.add("track", track);
            org.w3c.dom.Element re = (org.w3c.dom.Element) x.getElementsByTagName("reimbursement").item(0);
            double money = Double.parseDouble(re.getAttribute("money"));
            if (money > 0) {
                o.addProperty("baoxiao", true);
                o.addProperty("baoxiaoMoney", money);
                o.addProperty("baoxiaoMemo", re.getTextContent().trim());
            }
            o.addProperty("reported", true);
            return ok(null);
        });
        s.route(V2 + "driverApply", r -> AuthRoutes.apply(s, r, "realname", "idCard", "photo", "idCardPhoto", "license"));
        s.route(V1 + "getOrderInfo", r -> {
            JsonObject o = find(s.orders, "orderId", orderId(r));
            return o == null ? fail(-2, "订单不存在") : ok(order(s, o));
        });
        s.route(V1 + "getMemberInfo", r -> {
            JsonObject p = null;
            for (JsonObject x : s.passengers) if (str(x, "phone").equals(r.s("phone"))) p = x;
            JsonObject m = new JsonObject();
            m.addProperty("type", p == null ? null : "企业".equals(str(p, "type")) ? "1" : "0");
            if (p != null) {
                m.add("name", p.get("name"));
                m.add("virtual", p.get("virtual"));
                m.add("companyName", p.get("companyName"));
            }
            return ok(m);
        });
        s.route(V1 + "arrivePlace", r -> {
            JsonObject o = mine(s, r);
            if (o.get("status").getAsInt() < 3) o.addProperty("status", 3);
            return ok(null);
        });
        s.route(V1 + "startDrive", r -> {
            JsonObject d = driver(s, r);
            JsonObject o = find(s.orders, "orderId", orderId(r));
            if (o == null || o.get("status").getAsInt() < 0) return fail(-48, "订单已被取消");
            if (num(o, "driverId") != num(d, "id")) return fail(-47, "订单已被收回");
            if (r.s("toPlace") != null && !r.s("toPlace").isEmpty() && r.d("toPlaceLatitude") != -1) {
                o.addProperty("toPlace", r.s("toPlace"));
                o.addProperty("endLat", r.d("toPlaceLatitude"));
                o.addProperty("endLng", r.d("toPlaceLongitude"));
            }
            o.addProperty("status", 4);
            return ok(null);
        });
        s.route(V1 + "cancelTask", r -> {
            JsonObject o = mine(s, r);
            if (!bool(s.settings, "allowDriverCancel")) return fail(-1, "公司不允许司机销单");
            if (o.get("status").getAsInt() >= 5) return fail(-7, "订单已结算");
            o.addProperty("status", -1);
            o.addProperty("cancelCause", r.s("content"));
            return ok(null);
        });
        for (String[] st : new String[][]{{"dataForToday", "today"}, {"dataForYesterday", "yesterday"},
                {"dataForThisMonth", "thismonth"}, {"dataForAll", "all"}}) {
            s.route(V1 + st[0], r -> {
                JsonObject d = driver(s, r);
                long from = st[1].equals("today") ? MoneyRoutes.dayStart(0) : st[1].equals("yesterday") ? MoneyRoutes.dayStart(-1)
                        : st[1].equals("thismonth") ? MoneyRoutes.monthStart(0) : 0;
                long to = st[1].equals("yesterday") ? MoneyRoutes.dayStart(0) : Long.MAX_VALUE;
                List<JsonObject> l = new ArrayList<>();
                double income = 0;
                for (JsonObject o : s.orders)
                    if (num(o, "driverId") == num(d, "id") && o.get("status").getAsInt() == 6
                            && num(o, "finishTime") >= from && num(o, "finishTime") < to) {
                        l.add(order(s, o));
                        income += num(o, "realCash");
                    }
                JsonObject p = page(l, r);
                JsonObject res = new JsonObject();
                res.addProperty("totalTasks", l.size());
                res.addProperty("totalIncome", round2(income));
                res.add("totalPage", p.get("totalPages"));
                res.add("orders", p.get("content"));
                return ok(res);
            });
        }
        s.route(V1 + "consumedRecord", r -> {
            JsonObject d = driver(s, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : MoneyRoutes.mine(s, d))
                if (num(rec, "rcType") == 1) {
                    JsonObject c = new JsonObject();
                    c.add("created", rec.get("happend"));
                    c.add("type", rec.get("recordTypeStr"));
                    c.add("money", rec.get("money"));
                    l.add(c);
                }
            return ok(page(l, r));
        });
        s.route(V1 + "rechargeRecord", r -> {
            JsonObject d = driver(s, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : MoneyRoutes.mine(s, d))
                if ("recharge".equals(str(rec, "recordType"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("rechargeType", 0);
                    c.add("created", rec.get("happend"));
                    c.add("money", rec.get("money"));
                    c.add("orderId", rec.get("orderId"));
                    l.add(c);
                }
            return ok(page(l, r));
        });
        s.route(V3 + "pay/alipay/prepay", r -> {
            JsonObject d = null;
            for (JsonObject x : s.drivers) if (str(x, "phone").equals(r.s("phone"))) d = x;
            if (d == null) return fail(-14, "司机不存在");
            String no = MoneyRoutes.prepay(s, d, r.d("money"), "alipay");
            return ok("out_trade_no=" + no + "&total_amount=" + r.d("money") + "&subject=recharge");
        });
        s.route(V3 + "queryNotice", r -> {
            JsonObject d = driver(s, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : NoticeRoutes.mine(s, d)) l.add(NoticeRoutes.notice(n, d));
            return ok(page(l, r));
        });
        s.route(V3 + "readNotice", r -> {
            JsonObject d = driver(s, r);
            JsonObject n = find(NoticeRoutes.mine(s, d), "id", r.l("noticeId"));
            if (n == null) return fail(-1, "消息不存在");
            NoticeRoutes.read(n, d);
            return ok(null);
        });
        s.route(V1 + "viewNotice/*", r -> {
            JsonObject n = find(s.notices, "id", Long.parseLong(r.tail()));
            return n == null ? null : "<html><body><p>" + str(n, "content").replace("<", "&lt;") + "</p></body></html>";
        });
        s.route(V1 + "areaDetail/*", r -> {
            StringBuilder h = new StringBuilder("<html><body><h3>" + str(s.area, "name") + "收费标准</h3><table>");
            for (JsonElement e : s.area.getAsJsonArray("chargeStartTimes")) {
                JsonObject t = e.getAsJsonObject();
                h.append(String.format("<tr><th colspan=2>%02d:%02d-%02d:%02d</th></tr>", (int) num(t, "startHour"),
                        (int) num(t, "startMinute"), (int) num(t, "endHour"), (int) num(t, "endMinute")));
                for (JsonElement x : t.getAsJsonArray("chargeStartDistances")) {
                    JsonObject c = x.getAsJsonObject();
                    h.append("<tr><td>" + num(c, "startdistance") + "-" + num(c, "distance") + "公里</td><td>" + num(c, "money") + "元</td></tr>");
                }
            }
            return h.append("</table></body></html>").toString();
        });
        s.route(V3 + "getQrCode", r -> {
            JsonObject d = driver(s, r);
            JsonObject q = new JsonObject();
            q.addProperty("picture", r.base() + "/" + str(d, "shareUrl"));
            for (String k : new String[]{"showContent", "shareContent", "shareTitle"}) q.add(k, s.settings.get(k));
            return ok(q);
        });
        s.route(V3 + "queryRebate", r -> MoneyRoutes.rebates(s, driver(s, r), r, "date"));
        s.route(V3 + "queryMembers", r -> ok(page(MoneyRoutes.referrals(s, driver(s, r)), r)));
        s.route(V3 + "queryNearDrivers", r -> {
            JsonObject me = driver(s, r);
            JsonArray a = new JsonArray();
            for (JsonObject d : s.drivers) {
                if (d == me || num(d, "status") == 0 || bool(d, "disabled")) continue;
                double m = AuthRoutes.meters(r.d("latitude"), r.d("longitude"), num(d, "lat"), num(d, "lng"));
                JsonObject x = new JsonObject();
                x.add("driverId", d.get("id"));
                x.add("driverName", d.get("realName"));
                x.add("driverUserName", d.get("userName"));
                x.addProperty("driverHead", str(d, "photo"));
                x.add("driverLat", d.get("lat"));
                x.add("driverLng", d.get("lng"));
                x.addProperty("driverStar", num(d, "starLevel"));
                x.addProperty("driverMeter", Math.round(m));
                x.addProperty("driverDistance", round2(m / 1000) + "公里");
                x.addProperty("driverTimes", finished(s, d));
                x.addProperty("driverJialing", (int) num(d, "driverJialing"));
                x.add("driverStatus", d.get("status"));
                a.add(x);
            }
            return ok(a);
        });
    }

    /** The driver the request names; -14 when there is none. */
    static JsonObject driver(DaijiaServer s, Req r) {
        String id = r.s("id") != null ? r.s("id") : r.s("driverId") != null ? r.s("driverId") : r.s("driverID");
        JsonObject d = id == null || id.isEmpty() ? null : s.driver(Long.parseLong(id));
        if (d == null || bool(d, "disabled")) throw new Fail(-14, "司机不存在，请重新登录");
        return d;
    }

    static double far(JsonObject o, Req r) {
        return AuthRoutes.meters(r.d("latitude"), r.d("longitude"), num(o, "startLat"), num(o, "startLng"));
    }

    /** A make-up order the driver enters for a client on the spot: accepted by him at once. */
    static Object fill(DaijiaServer s, Req r, String kind) {
        JsonObject d = driver(s, r);
        if (r.s("clientPhone") == null || r.s("clientPhone").isEmpty()) return fail(-1, "请输入客户电话");
        JsonObject p = null;
        for (JsonObject x : s.passengers) if (r.s("clientPhone").equals(str(x, "phone"))) p = x;
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", s.newId());
            p.addProperty("name", r.s("clientName"));
            p.addProperty("phone", r.s("clientPhone"));
            p.addProperty("type", "个人");
            p.addProperty("virtual", 0.0);
            s.passengers.add(p);
        }
        JsonObject o = new JsonObject();
        long id = s.newId();
        o.addProperty("orderId", id);
        o.addProperty("orderNumber", new String[]{"DJ", "ZC", "PT"}[MoneyRoutes.KINDS.indexOf(kind)] + id);
        o.addProperty("orderType", kind);
        o.addProperty("status", 2);
        OrderRoutes.assign(o, d);
        o.add("passengerId", p.get("id"));
        o.addProperty("passengerName", r.s("clientName"));
        o.addProperty("passengerPhone", r.s("clientPhone"));
        o.add("companyId", d.get("companyId"));
        o.add("companyAbbreviation", d.get("companyAbbreviation"));
        o.addProperty("fromPlace", r.s("fromPlace"));
        o.addProperty("startLat", r.d("clientLatitude"));
        o.addProperty("startLng", r.d("clientLongitude"));
        o.addProperty("time", r.l("serverTimeStamp") > 0 ? r.l("serverTimeStamp") : System.currentTimeMillis());
        o.addProperty("fromSource", "driver");
        o.addProperty("carTypeId", 0);
        o.addProperty("carTypeName", "");
        o.add("chargeStartTimes", s.area.get("chargeStartTimes"));
        s.orders.add(o);
        return ok(order(s, o));
    }

    static long orderId(Req r) {
        return r.s("orderID") != null ? r.l("orderID") : r.l("orderId");
    }

    /** The request's order, of this driver and not cancelled. */
    static JsonObject mine(DaijiaServer s, Req r) {
        JsonObject d = driver(s, r);
        JsonObject o = find(s.orders, "orderId", orderId(r));
        if (o == null || o.get("status").getAsInt() < 0 || num(o, "driverId") != num(d, "id")) throw new Fail(-2, "订单不存在");
        return o;
    }

    static Object duty(DaijiaServer s, Req r, int status) {
        JsonObject d = driver(s, r);
        d.addProperty("status", status);
        return ok(driver(s, d));
    }

    static Object take(DaijiaServer s, Req r, boolean grab) {
        JsonObject d = driver(s, r);
        JsonObject o = find(s.orders, "orderId", orderId(r));
        if (o == null || o.get("status").getAsInt() < 0) return fail(-48, "订单已被取消");
        int st = o.get("status").getAsInt();
        if (grab ? st != 0 : st != 1 || num(o, "driverId") != num(d, "id")) return fail(-47, "订单已被收回");
        OrderRoutes.assign(o, d);
        o.addProperty("status", 2);
        return ok(order(s, o));
    }

    static int status(JsonObject o) {
        int st = o.get("status").getAsInt();
        return st <= 1 ? st : st <= 4 ? 2 : st == 5 ? 3 : st;
    }

    static int finished(DaijiaServer s, JsonObject d) {
        int n = 0;
        for (JsonObject o : s.orders) if (num(o, "driverId") == num(d, "id") && o.get("status").getAsInt() == 6) n++;
        return n;
    }

    /** data.DriverInfo. */
    static JsonObject driver(DaijiaServer s, JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.addProperty("virtual", String.valueOf(round2(num(d, "virtual"))));
        o.add("status", d.get("status"));
        o.add("companyName", d.get("companyAbbreviation"));
        o.add("companyId", d.get("companyId"));
        o.add("photo", d.get("photo"));
        o.add("username", d.get("userName"));
        o.add("name", d.get("realName"));
        o.add("realname", d.get("realName"));
        o.add("gender", d.get("gender"));
        o.add("phone", d.get("phone"));
        o.add("driverJobType", d.get("driverJobType"));
        o.addProperty("workCar", bool(d, "workCar"));
        o.addProperty("type", "daijia");
        o.addProperty("age", String.valueOf((int) num(d, "driverAge")));
        o.addProperty("jialing", String.valueOf((int) num(d, "driverJialing")));
        return o;
    }

    /** data.StatisticsInfo from the driver's order income records. */
    static JsonObject statistics(DaijiaServer s, JsonObject d) {
        long today = MoneyRoutes.dayStart(0), yesterday = MoneyRoutes.dayStart(-1), month = MoneyRoutes.monthStart(0);
        double ti = 0, yi = 0, mi = 0;
        int tt = 0, yt = 0, mt = 0;
        for (JsonObject rec : MoneyRoutes.mine(s, d)) {
            if (!"order".equals(str(rec, "recordType"))) continue;
            double m = num(rec, "money"), at = num(rec, "happend");
            if (at >= today) { ti += m; tt++; }
            else if (at >= yesterday) { yi += m; yt++; }
            if (at >= month) { mi += m; mt++; }
        }
        JsonObject st = new JsonObject();
        st.add("driverId", d.get("id"));
        st.addProperty("todayIncome", round2(ti));
        st.addProperty("todayTasks", tt);
        st.addProperty("yesterdayIncome", round2(yi));
        st.addProperty("yesterdayTasks", yt);
        st.addProperty("thisMonthIncome", round2(mi));
        st.addProperty("thisMonthTasks", mt);
        return st;
    }

    /** An order in the legacy shapes: data.OrderInfo, plus the keys OrderInfo.fromDJ/fromZC/fromHY read. */
    static JsonObject order(DaijiaServer s, JsonObject o) {
        JsonObject x = new JsonObject();
        String memo = str(o, "memo") == null ? "" : str(o, "memo");
        x.add("id", o.get("orderId"));
        x.add("orderNumber", o.get("orderNumber"));
        x.add("orderNo", o.get("orderNumber"));
        x.add("orderType", o.get("orderType"));
        x.addProperty("status", "zhuanche".equals(str(o, "orderType")) || "freight".equals(str(o, "orderType")) ? o.get("status").getAsInt() : status(o));
        x.add("created", o.get("time"));
        x.add("serverTime", o.get("time"));
        x.add("startTime", o.get("time"));
        x.add("fromSource", o.get("fromSource"));
        x.add("fromPlace", o.get("fromPlace"));
        x.add("startAddress", o.get("fromPlace"));
        x.add("clientLatitude", o.get("startLat"));
        x.add("clientLongitude", o.get("startLng"));
        x.add("startLat", o.get("startLat"));
        x.add("startLng", o.get("startLng"));
        x.add("toPlace", o.get("toPlace"));
        x.add("endAddress", o.get("toPlace"));
        x.add("destination", o.get("toPlace"));
        x.add("toPlaceLatitude", o.get("endLat"));
        x.add("toPlaceLongitude", o.get("endLng"));
        x.add("endLat", o.get("endLat"));
        x.add("endLng", o.get("endLng"));
        x.add("passengerId", o.get("passengerId"));
        x.add("clientName", o.get("passengerName"));
        x.add("passengerName", o.get("passengerName"));
        x.add("clientPhone", o.get("passengerPhone"));
        x.add("passengerPhone", o.get("passengerPhone"));
        x.addProperty("memo", memo);
        JsonArray memos = new JsonArray();
        if (!memo.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("memo", memo);
            memos.add(m);
        }
        x.add("orderMemos", memos);
        x.add("driverId", o.get("driverId"));
        x.add("employId", o.get("driverId"));
        x.add("driverName", o.get("driverName"));
        x.addProperty("fixPrice", bool(o, "fixPrice"));
        x.addProperty("shouldCash", num(o, "shouldCash"));
        x.addProperty("realCash", num(o, "realCash"));
        x.addProperty("budgetPay", num(o, "budgetPay"));
        x.addProperty("mileage", num(o, "mileage"));
        x.addProperty("travelTime", (int) num(o, "travelTime"));
        x.add("payType", o.get("payType"));
        x.add("finishTime", o.get("finishTime"));
        x.add("companyId", o.get("companyId"));
        x.add("companyID", o.get("companyId"));
        x.add("companyName", o.get("companyAbbreviation"));
        for (String k : new String[]{"carTypeId", "carTypeName", "truckTypeId", "truckTypeName", "truckNumber", "flitting",
                "receipt", "receivedPay", "arriveJingPoint", "payMount", "waypoints"})
            if (o.has(k)) x.add(k, o.get(k));
        JsonObject area = new JsonObject();
        area.add("id", o.get("companyId"));
        area.addProperty("name", str(o, "companyAbbreviation"));
        area.add("chargeStartTimes", o.has("chargeStartTimes") ? o.get("chargeStartTimes") : new JsonArray());
        x.add("areaId", o.get("companyId"));
        x.add("area", area);
        JsonObject company = new JsonObject();
        company.add("id", o.get("companyId"));
        company.add("companyName", o.get("companyAbbreviation"));
        company.add("abbreviation", o.get("companyAbbreviation"));
        company.add("area", area);
        x.add("company", company);
        return x;
    }
}
