// Part of the company's server stand-in (see DaijiaServer): what the app's background services send
// (the driver's call records).
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.taltanix.daijia.server.DaijiaServer.*;

class HostRoutes {
    static final String V4 = "/driver/api/rest/v4/";

    static void register(DaijiaServer s) {
        // one call of the driver: kept on the driver as phoneRecords
        s.route(V4 + "savePhoneRecord", r -> {
            JsonObject d = s.auth(r);
            if (!d.has("phoneRecords")) d.add("phoneRecords", new JsonArray());
            JsonObject rec = new JsonObject();
            for (String k : new String[]{"phone", "phoneType", "phoneDate", "phoneTime"}) rec.addProperty(k, r.s(k));
            d.getAsJsonArray("phoneRecords").add(rec);
            return ok(null);
        });
    }
}
