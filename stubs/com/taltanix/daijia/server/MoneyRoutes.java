// Part of the company's server stand-in (see DaijiaServer): settling orders (completeTaskData, confirmTask,
// checkTask, finishTask for the five kinds), the driver's money records, turnover, cash-out, top-up
// (answered unpaid), reimbursement, rebates and referrals.
// Settling: due = realCash - couponMoney - preyMoney. finishTask takes it from the passenger's balance
// ("balance"), bills the passenger's account ("sign", when overdraw is allowed) or from the driver's balance
// ("helppay", -59 when too low). The driver is credited realCash less the company's commission.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.taltanix.daijia.server.DaijiaServer.*;

class MoneyRoutes {
    static final String V4 = "/driver/api/rest/v4/";
    static final List<String> KINDS = List.of("daijia", "zhuanche", "errand", "freight", "zhuanxian");

    static void register(DaijiaServer s) {
        for (String kind : KINDS) {
            String b = kind.equals("zhuanxian") ? "/api/zhuanxian/" : "/api/" + kind + "/v4/";
            s.route(b + "completeTaskData", r -> {
                JsonObject o = settling(s, r, kind);
                JsonObject p = find(s.passengers, "id", (long) num(o, "passengerId"));
                JsonObject d = s.driver((long) num(o, "driverId"));
                JsonObject c = new JsonObject();
                c.add("id", o.get("orderId"));
                c.addProperty("orderType", kind);
                c.addProperty("orderNumber", str(o, "orderNumber"));
                c.addProperty("orderCompanyName", str(o, "companyAbbreviation"));
                c.addProperty("passengerName", str(o, "passengerName"));
                c.addProperty("passengerPhone", str(o, "passengerPhone"));
                c.addProperty("preyMoney", num(o, "preyMoney"));
                c.addProperty("couponMoney", num(o, "couponMoney"));
                if (p != null) {
                    c.addProperty("passengerType", str(p, "type"));
                    c.addProperty("passengerCompanyName", str(p, "companyName"));
                    c.addProperty("virtual", num(p, "virtual"));
                    c.addProperty("overdraw", bool(p, "overdraw"));
                    c.addProperty("discount", p.has("discount") ? num(p, "discount") : 10);
                }
                if (d != null) {
                    c.add("employId", d.get("id"));
                    c.addProperty("employName", str(d, "realName"));
                    c.addProperty("employPhone", str(d, "phone"));
                }
                return ok(c);
            });
            Handler confirm = r -> {
                JsonObject o = settling(s, r, kind);
                for (String k : new String[]{"realCash", "guoluMoney", "yuanchengMoney", "otherMoney", "mileage", "waitedTime",
                        "travelTime", "startPrice", "mileagePrice", "runTimePrice", "waitPrice", "justKilometres", "justMoney"})
                    if (r.s(k) != null && !r.s(k).isEmpty()) o.addProperty(k, r.d(k));
                if (r.s("toPlace") != null) o.addProperty("toPlace", r.s("toPlace"));
                if (r.s("toPlaceLat") != null) o.addProperty("endLat", r.d("toPlaceLat"));
                if (r.s("toPlaceLng") != null) o.addProperty("endLng", r.d("toPlaceLng"));
                o.addProperty("memo", r.s("memo"));
                OrderRoutes.track(o, r);
                o.addProperty("status", 5);
                if (due(o) > 0) return ok("waitfinish");
                finish(s, o, "prepaid");
                return ok("hasfinished");
            };
            s.route(b + "confirmTask", confirm);
            s.route(b + "confirmTaskJsonFile", confirm);
            s.route(b + "checkTask", r -> {
                JsonObject o = find(s.orders, "orderId", r.l("orderId"));
                if (o == null || !kind.equals(str(o, "orderType"))) return fail(-2, "订单不存在");
                return ok(o.get("status").getAsInt() == 6);
            });
            s.route(b + "finishTask", r -> {
                JsonObject o = settling(s, r, kind);
                if (o.get("status").getAsInt() != 5) return fail(-7, "订单尚未确认费用");
                finish(s, o, r.s("payType"));
                return ok(null);
            });
        }

        s.route(V4 + "indexPayments", r -> {
            JsonObject d = s.auth(r);
            long today = dayStart(0), yesterday = dayStart(-1);
            JsonArray t = new JsonArray(), y = new JsonArray();
            double tt = 0, yt = 0;
            for (JsonObject rec : mine(s, d)) {
                if (!"order".equals(str(rec, "recordType"))) continue;
                JsonObject p = new JsonObject();
                for (String k : new String[]{"money", "happend", "orderType"}) p.add(k, rec.get(k));
                if (num(rec, "happend") >= today) {
                    t.add(p);
                    tt += num(rec, "money");
                } else if (num(rec, "happend") >= yesterday) {
                    y.add(p);
                    yt += num(rec, "money");
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("todayTotal", round2(tt));
            res.addProperty("yesterdayTotal", round2(yt));
            res.add("todayRecords", t);
            res.add("yesterdayRecords", y);
            return ok(res);
        });
        s.route(V4 + "queryPayments", r -> ok(page(mine(s, s.auth(r)), r)));
        s.route(V4 + "queryOrders", r -> {
            JsonObject d = s.auth(r);
            long from, to = Long.MAX_VALUE;
            switch (String.valueOf(r.s("dateType"))) {
                case "today": from = dayStart(0); break;
                case "yesterday": from = dayStart(-1); to = dayStart(0); break;
                case "lastmonth": from = monthStart(-1); to = monthStart(0); break;
                default: from = monthStart(0);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.orders) {
                if (num(o, "driverId") != num(d, "id") || o.get("status").getAsInt() != 6) continue;
                if (r.s("orderType") != null && !r.s("orderType").isEmpty() && !r.s("orderType").equals(str(o, "orderType"))) continue;
                if (num(o, "finishTime") < from || num(o, "finishTime") >= to) continue;
                JsonObject b = new JsonObject();
                for (String k : new String[]{"orderId", "realCash", "time", "toPlace", "fromPlace", "orderNumber"}) b.add(k, o.get(k));
                b.addProperty("baoxiao", bool(o, "baoxiao"));
                l.add(b);
            }
            return ok(page(l, r));
        });
        s.route(V4 + "baoxiao", r -> {
            JsonObject d = s.auth(r);
            if (!bool(s.settings, "allowBaoxiao")) return fail(-1, "公司未开通报销");
            JsonObject o = find(s.orders, "orderId", r.l("orderId"));
            if (o == null || num(o, "driverId") != num(d, "id") || o.get("status").getAsInt() != 6) return fail(-2, "订单不存在");
            if (bool(o, "baoxiao")) return fail(-1, "该订单已报销");
            o.addProperty("baoxiao", true);
            o.addProperty("baoxiaoMoney", r.d("money"));
            o.addProperty("baoxiaoMemo", r.s("memo"));
            return ok(null);
        });
        s.route("/driver/api/rest/v4up/applyEnchashment", r -> {
            JsonObject d = s.auth(r);
            double m = r.d("money");
            if (m <= 0) return fail(-1, "金额错误");
            if (num(d, "virtual") < m) return fail(-59, "余额不足");
            d.addProperty("virtual", round2(num(d, "virtual") - m));
            JsonObject e = new JsonObject();
            e.add("driverId", d.get("id"));
            e.addProperty("money", m);
            e.addProperty("memo", r.s("memo"));
            e.addProperty("created", System.currentTimeMillis());
            e.addProperty("status", 0);
            s.enchashments.add(0, e);
            record(s, d, 1, "enchashment", "提现", m, -1);
            return ok(null);
        });
        s.route("/driver/api/rest/v4up/queryEnchashment", r -> {
            JsonObject d = s.auth(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : s.enchashments) if (num(e, "driverId") == num(d, "id")) l.add(e);
            return ok(page(l, r));
        });
        // top-ups: the order is made, the payment itself never arrives (pay stand-ins answer unpaid)
        s.route(V4 + "pay/alipay/prepay", r -> {
            JsonObject d = s.auth(r);
            String no = prepay(s, d, r.d("money"), "alipay");
            return ok("out_trade_no=" + no + "&total_amount=" + r.d("money") + "&subject=recharge&seller_id=" + num(d, "companyId"));
        });
        s.route(V4 + "pay/wx/prepay", r -> {
            JsonObject d = s.auth(r);
            String no = prepay(s, d, r.d("money"), "wx");
            JsonObject w = new JsonObject();
            w.addProperty("appid", r.s("appId"));
            w.addProperty("partnerid", String.valueOf(num(d, "companyId")));
            w.addProperty("prepayid", no);
            w.addProperty("noncestr", Long.toHexString(s.newId()));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", Integer.toHexString(no.hashCode()));
            return ok(w);
        });
        s.route(V4 + "queryRebate", r -> rebates(s, s.auth(r), r, "happend"));
        s.route(V4 + "queryIntroducer", r -> ok(page(referrals(s, s.auth(r)), r)));
    }

    /** RebateResult / MemoResult: the driver's rebate records (time under dateKey) and their total. */
    static Object rebates(DaijiaServer s, JsonObject d, Req r, String dateKey) {
        List<JsonObject> l = new ArrayList<>();
        double total = 0;
        for (JsonObject rec : mine(s, d))
            if ("rebate".equals(str(rec, "recordType"))) {
                JsonObject x = new JsonObject();
                x.add(dateKey, rec.get("happend"));
                x.add("money", rec.get("money"));
                x.add("memo", rec.get("recordTypeStr"));
                l.add(x);
                total += num(rec, "money");
            }
        JsonObject res = new JsonObject();
        res.addProperty("totalMoney", round2(total));
        res.add("page", page(l, r));
        return ok(res);
    }

    /** The drivers who applied naming this driver as introducer: {name, phone, date}. */
    static List<JsonObject> referrals(DaijiaServer s, JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : s.applications)
            if (str(d, "phone").equals(str(a, "introducer")) || str(d, "userName").equals(str(a, "introducer"))) {
                JsonObject x = new JsonObject();
                x.add("name", a.get("realName"));
                x.add("phone", a.get("phone"));
                x.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) num(a, "created"))));
                l.add(x);
            }
        return l;
    }

    /** An order of that kind that is being or has been settled: -2 when it was removed (cancelled). */
    static JsonObject settling(DaijiaServer s, Req r, String kind) {
        JsonObject o = find(s.orders, "orderId", r.l("orderId"));
        if (o == null || !kind.equals(str(o, "orderType")) || o.get("status").getAsInt() < 2)
            throw new Fail(-2, "订单已被移除");
        return o;
    }

    static double due(JsonObject o) {
        return Math.max(0, round2(num(o, "realCash") - num(o, "couponMoney") - num(o, "preyMoney")));
    }

    /** Collects the due amount by payType and pays the driver; the order ends paid (6). */
    static void finish(DaijiaServer s, JsonObject o, String payType) {
        double due = due(o), cash = num(o, "realCash");
        JsonObject p = find(s.passengers, "id", (long) num(o, "passengerId"));
        JsonObject d = s.driver((long) num(o, "driverId"));
        int type = KINDS.indexOf(str(o, "orderType"));
        switch (String.valueOf(payType)) {
            case "prepaid":
                break;
            case "balance":
                if (p == null || num(p, "virtual") < due) throw new Fail(-58, "客户余额不足");
                p.addProperty("virtual", round2(num(p, "virtual") - due));
                break;
            case "sign":
                if (p == null || !bool(p, "overdraw")) throw new Fail(-57, "该客户不能签单");
                p.addProperty("virtual", round2(num(p, "virtual") - due));
                break;
            case "helppay":
                if (num(d, "virtual") < due) throw new Fail(-59, "余额不足，请先充值");
                d.addProperty("virtual", round2(num(d, "virtual") - due));
                record(s, d, 1, "helppay", "代付", due, type);
                break;
            default:
                throw new Fail(-1, "支付方式错误");
        }
        double commission = round2(cash * num(s.settings, "commissionRate"));
        d.addProperty("virtual", round2(num(d, "virtual") + cash - commission));
        record(s, d, 0, "order", "订单收入", cash, type);
        if (commission > 0) record(s, d, 1, "commission", "信息费", commission, type);
        o.addProperty("status", 6);
        o.addProperty("payType", payType);
        o.addProperty("finishTime", System.currentTimeMillis());
    }

    /** A money record (DetailPayment / PayRecord): rcType 0 in, 1 out; orderType 0..4 as KINDS, -1 none. */
    static void record(DaijiaServer s, JsonObject d, int rcType, String recordType, String text, double money, int orderType) {
        JsonObject rec = new JsonObject();
        rec.add("driverId", d.get("id"));
        rec.addProperty("rcType", rcType);
        rec.addProperty("recordType", recordType);
        rec.addProperty("recordTypeStr", text);
        rec.addProperty("money", round2(money));
        rec.addProperty("happend", System.currentTimeMillis());
        rec.addProperty("orderType", orderType);
        s.records.add(0, rec);
    }

    static String prepay(DaijiaServer s, JsonObject d, double money, String channel) {
        if (money <= 0) throw new Fail(-1, "金额错误");
        String no = "R" + s.newId();
        JsonObject e = new JsonObject();
        e.add("driverId", d.get("id"));
        e.addProperty("orderId", no);
        e.addProperty("money", money);
        e.addProperty("channel", channel);
        e.addProperty("paid", false);
        e.addProperty("created", System.currentTimeMillis());
        s.recharges.add(e);
        return no;
    }

    /** The driver's records, newest first. */
    static List<JsonObject> mine(DaijiaServer s, JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rec : s.records) if (num(rec, "driverId") == num(d, "id")) l.add(rec);
        l.sort((a, b) -> Double.compare(num(b, "happend"), num(a, "happend")));
        return l;
    }

    static long dayStart(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    static long monthStart(int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }
}
