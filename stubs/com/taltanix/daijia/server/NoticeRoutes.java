// Part of the company's server stand-in (see DaijiaServer): the driver's messages (read per driver) and
// the company's announcements.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.taltanix.daijia.server.DaijiaServer.*;

class NoticeRoutes {
    static final String V4 = "/driver/api/rest/v4/";

    static void register(DaijiaServer s) {
        s.route(V4 + "queryNotice", r -> {
            JsonObject d = s.auth(r);
            List<JsonObject> l = new ArrayList<>();
            int notRead = 0;
            for (JsonObject n : mine(s, d)) {
                JsonObject o = notice(n, d);
                if (!o.get("hasRead").getAsBoolean()) notRead++;
                l.add(o);
            }
            JsonObject res = new JsonObject();
            res.addProperty("notRead", notRead);
            res.add("notice", page(l, r));
            return ok(res);
        });
        s.route(V4 + "readNotice", r -> {
            JsonObject d = s.auth(r);
            JsonObject n = find(mine(s, d), "id", r.l("noticeId"));
            if (n == null) return fail(-1, "消息不存在");
            read(n, d);
            return ok(null);
        });
        s.route(V4 + "readAllNotice", r -> {
            JsonObject d = s.auth(r);
            for (JsonObject n : mine(s, d)) read(n, d);
            return ok(null);
        });
        s.route("/driver/api/Announcement/v4/queryAnnouncement", r -> {
            s.auth(r);
            return ok(page(new ArrayList<>(s.announcements), r));
        });
    }

    /** Notices for everybody (driverId 0) or for this driver, newest first. */
    static List<JsonObject> mine(DaijiaServer s, JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : s.notices) if (num(n, "driverId") == 0 || num(n, "driverId") == num(d, "id")) l.add(n);
        l.sort((a, b) -> Double.compare(num(b, "created"), num(a, "created")));
        return l;
    }

    static boolean hasRead(JsonObject n, JsonObject d) {
        if (n.has("readBy")) for (JsonElement e : n.getAsJsonArray("readBy")) if (e.getAsLong() == num(d, "id")) return true;
        return false;
    }

    static void read(JsonObject n, JsonObject d) {
        if (!n.has("readBy")) n.add("readBy", new JsonArray());
        if (!hasRead(n, d)) n.getAsJsonArray("readBy").add(new JsonPrimitive(num(d, "id")));
    }

    /** bean.Notice / data.NoticeInfo: id, created, content, url, hasRead. */
    static JsonObject notice(JsonObject n, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "created", "content", "url"}) o.add(k, n.get(k));
        o.addProperty("hasRead", hasRead(n, d));
        return o;
    }
}
