// Part of the company's server stand-in (see DaijiaServer): log-in, the driver's account, duty status,
// position, settings and applications (driver/api/rest/v4/*).
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import static com.taltanix.daijia.server.DaijiaServer.*;

class AuthRoutes {
    static final String V4 = "/driver/api/rest/v4/";

    static void register(DaijiaServer s) {
        s.route(V4 + "login", r -> {
            JsonObject d = null;
            for (JsonObject o : s.drivers)
                if (r.s("username") != null && (r.s("username").equals(str(o, "userName")) || r.s("username").equals(str(o, "phone"))))
                    d = o;
            if (d == null || bool(d, "disabled")) return fail(-5, "账号不存在或已停用");
            if (!str(d, "password").equals(r.s("password"))) return fail(-4, "密码错误");
            d.addProperty("udId", r.s("udId"));
            JsonObject res = new JsonObject();
            res.addProperty("employToken", s.issueToken(d));
            res.addProperty("refreshTokenTime", s.settings.get("refreshTokenTime").getAsInt());
            return ok(res);
        });
        s.route(V4 + "getEmploy", r -> ok(employ(s, s.auth(r.s("employToken"), true), r)));
        // the page a driver's QR code and shares point at: the app's download page, naming the referring driver
        s.route("/share/driver/*", r -> {
            JsonObject d = s.driver(Long.parseLong(r.tail()));
            return d == null ? null : "<html><body><h3>" + str(s.settings, "shareTitle") + "</h3><p>" + str(s.settings, "showContent")
                    + "</p><p>推荐司机：" + str(d, "realName") + "</p></body></html>";
        });
        s.route(V4 + "getSettings", r -> {
            JsonObject set = copy(s.settings);
            if (r.s("employToken") != null) {
                JsonObject d = s.auth(r);
                set.addProperty("driverJobType", str(d, "driverJobType"));
                set.addProperty("workCar", bool(d, "workCar"));
            }
            return ok(set);
        });
        s.route(V4 + "tokenRefresh", r -> {
            s.auth(r);
            JsonObject t = s.tokens.get(r.s("employToken"));
            t.addProperty("expires", System.currentTimeMillis() + s.settings.get("refreshTokenTime").getAsLong() * 1000L);
            return ok(null);
        });
        s.route(V4 + "online", r -> {
            JsonObject d = s.auth(r);
            if (num(d, "virtual") < num(s.settings, "lowestWorkVirtual")) return fail(-59, "余额不足，请先充值");
            d.addProperty("status", 1);
            return ok(null);
        });
        s.route(V4 + "offline", r -> {
            s.auth(r).addProperty("status", 0);
            return ok(null);
        });
        s.route(V4 + "modifyPass", r -> {
            JsonObject d = s.auth(r);
            if (!str(d, "password").equals(r.s("oldPass"))) return fail(-4, "原密码错误");
            d.addProperty("password", r.s("newPass"));
            return ok(null);
        });
        s.route(V4 + "updateEmployLocation", r -> {
            JsonObject d = s.auth(r);
            d.addProperty("lat", r.d("latitude"));
            d.addProperty("lng", r.d("longitude"));
            return ok(null);
        });
        s.route(V4 + "queryNearDrivers", r -> {
            JsonObject me = s.auth(r);
            double lat = r.d("latitude"), lng = r.d("longitude");
            JsonArray a = new JsonArray();
            for (JsonObject d : s.drivers) {
                if (d == me || num(d, "status") == 0 || bool(d, "disabled")) continue;
                double m = meters(lat, lng, num(d, "lat"), num(d, "lng"));
                JsonObject n = new JsonObject();
                n.addProperty("driverLat", num(d, "lat"));
                n.addProperty("driverLng", num(d, "lng"));
                n.addProperty("driverName", str(d, "realName"));
                n.addProperty("worCar", bool(d, "workCar"));
                n.addProperty("driverDistance", m < 1000 ? Math.round(m) + "米" : round2(m / 1000) + "公里");
                n.addProperty("driverStatus", d.get("status").getAsInt());
                n.addProperty("driverMeter", Math.round(m));
                n.addProperty("driverHead", photoUrl(r, d));
                a.add(n);
            }
            return ok(a);
        });
        for (String page : new String[]{"agreement", "aboutUs"})
            s.route(V4 + page, r -> "<html><body>" + str(s.pages, page) + "</body></html>");
        s.route(V4 + "employApply", r -> apply(s, r, "realName", "jobType",
                "photoFile", "idCardPhotoFile", "licenseFile", "travelFile"));
    }

    /** A driver's application (new drivers); the images go under /upload/driver/. */
    static Object apply(DaijiaServer s, Req r, String nameKey, String extraKey, String... imgs) {
        if (r.s(nameKey) == null || r.s("phone") == null) return fail(-1, "请填写姓名和手机号");
        for (JsonObject d : s.drivers)
            if (r.s("phone").equals(str(d, "phone"))) return fail(-6, "该手机号已注册");
        JsonObject a = new JsonObject();
        long id = s.newId();
        a.addProperty("id", id);
        a.addProperty("created", System.currentTimeMillis());
        a.addProperty("realName", r.s(nameKey));
        for (String k : new String[]{"phone", "introducer", extraKey}) a.addProperty(k, r.s(k));
        for (String k : imgs) {
            if (r.files.get(k) == null) {
                if (bool(s.settings, "employApplyImgNessesary")) return fail(-1, "请上传证件照片");
                continue;
            }
            String name = "apply" + id + "_" + k + ".png";
            s.uploads.put(name, r.files.get(k));
            a.addProperty(k, name);
        }
        s.applications.add(a);
        return ok(null);
    }

    /** bean.DriverInfo as getEmploy returns it. */
    static JsonObject employ(DaijiaServer s, JsonObject d, Req r) {
        JsonObject o = copy(d);
        o.remove("password");
        o.remove("udId");
        o.addProperty("virtual", String.valueOf(round2(num(d, "virtual"))));
        o.addProperty("photo", photoUrl(r, d));
        if (str(d, "shareUrl") != null) o.addProperty("shareUrl", r.base() + "/" + str(d, "shareUrl"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        double month = 0;
        for (JsonObject rec : s.records)
            if (num(rec, "driverId") == num(d, "id") && "order".equals(str(rec, "recordType")) && num(rec, "happend") >= c.getTimeInMillis())
                month += num(rec, "money");
        o.addProperty("thisMonthInCome", round2(month));
        return o;
    }

    static String photoUrl(Req r, JsonObject d) {
        return str(d, "photo") == null ? null : r.base() + "/upload/driver/" + str(d, "photo");
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
