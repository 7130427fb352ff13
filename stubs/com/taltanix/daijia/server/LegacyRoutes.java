// Part of the company's server stand-in (see DaijiaServer): the legacy LiteHttp/HttpSender calls
// (App.getApiV1/V2/V3(name) = /driver/api/rest/v<n>/<name>), with their own result shapes.
package com.taltanix.daijia.server;

import com.google.gson.JsonObject;

import static com.taltanix.daijia.server.DaijiaServer.*;

class LegacyRoutes {
    static void register(DaijiaServer s) {
        s.route("/driver/api/rest/v1/checkVersionV2", r -> {
            JsonObject v = copy(s.appVersion);
            JsonObject info = new JsonObject();
            info.addProperty("newest", r.l("buildversion") >= num(v, "buildversion"));
            info.addProperty("introduce", str(v, "notes"));
            info.add("appVersion", v);
            return ok(info);
        });
    }
}
