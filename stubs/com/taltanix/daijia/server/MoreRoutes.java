// Part of the company's server stand-in (see DaijiaServer): the More grid's pages (fee standard under v4, help,
// insurance) and, standing in for Baidu's place search (api.map.baidu.com/place/v2/search, reached through the
// daijia.place setting), a search over the place table of the Baidu search stand-ins
// (stubs/com/baidu/mapapi/search/core/places.json) in Baidu's JSON.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.taltanix.daijia.server.DaijiaServer.*;

class MoreRoutes {
    static JsonObject data;

    static void register(DaijiaServer s) {
        JsonArray places = places();
        s.route("/appapi/help.html", r -> "<html><body><h3>使用帮助</h3><p>客服电话 " + str(s.driver(1), "companyTelephone") + "</p></body></html>");
        s.route("/appapi/pingandjxian.html", r -> "<html><body><h3>代驾险</h3><p>" + (bool(s.settings, "insurancesShow") ? "已开通" : "未开通") + "</p></body></html>");
        s.route("/driver/api/rest/v4/areaDetail/*", r -> {
            JsonObject d = s.driver(Long.parseLong(r.tail()));
            return d == null ? null : "<html><body><h3>" + str(s.area, "name") + "收费标准</h3><p>起步价 "
                    + num(s.area.getAsJsonArray("chargeStartTimes").get(0).getAsJsonObject(), "cost") + "元</p></body></html>";
        });
        s.route("/place/v2/search", r -> {
            JsonObject res = new JsonObject();
            if (r.s("ak") == null || r.s("ak").isEmpty()) {
                res.addProperty("status", 101);
                res.addProperty("message", "AK参数不存在");
                return res;
            }
            String[] loc = r.s("location") == null ? null : r.s("location").split(",");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "city").equals(r.s("region")) && !str(p, "city").equals(r.s("region") + "市")) continue;
                if (!str(p, "name").contains(r.s("query")) && !str(p, "address").contains(r.s("query"))) continue;
                if (loc != null && AuthRoutes.meters(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]), num(p, "lat"), num(p, "lng")) > r.d("radius"))
                    continue;
                hits.add(p);
            }
            int size = r.s("page_size") == null ? 10 : (int) r.l("page_size");
            JsonArray results = new JsonArray();
            for (int i = (int) r.l("page_num") * size; i < Math.min(hits.size(), ((int) r.l("page_num") + 1) * size); i++) {
                JsonObject p = hits.get(i), o = new JsonObject();
                o.add("name", p.get("name"));
                JsonObject l = new JsonObject();
                l.add("lat", p.get("lat"));
                l.add("lng", p.get("lng"));
                o.add("location", l);
                o.add("address", p.get("address"));
                results.add(o);
            }
            res.addProperty("status", 0);
            res.addProperty("message", "ok");
            res.addProperty("total", hits.size());
            res.add("results", results);
            return res;
        });
    }

    /** The place table the Baidu search stand-ins answer from. */
    static JsonArray places() {
        try {
            InputStream in = MoreRoutes.class.getResourceAsStream("/com/baidu/mapapi/search/core/places.json");
            if (in == null) in = Files.newInputStream(new File("stubs/com/baidu/mapapi/search/core/places.json").toPath());
            try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(rd).getAsJsonObject().getAsJsonArray("places");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** more.json: data of the third-party services. */
    static synchronized JsonObject data() {
        if (data == null) {
            try {
                InputStream in = MoreRoutes.class.getResourceAsStream("more.json");
                if (in == null) in = Files.newInputStream(new File("stubs/com/taltanix/daijia/server/more.json").toPath());
                try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    data = JsonParser.parseReader(rd).getAsJsonObject();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return data;
    }
}
