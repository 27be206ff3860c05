// Part of the stand-in server: the ad server (ssp2.ad-server.example:8012). hbgad.php answers
// the list of ads in data/ssp_ad.json (an empty list: no ad) to a request with a `par` JSON
// naming a position id; their view and click links are counted. A test may set the list for
// the following requests through stub.admin/ssp_ads?ads=<JSON list>; without `ads`, the file's
// list is answered again.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AdServer {
    static int requests;
    static int views;
    static int clicks;
    static JsonArray adsSet;

    static void register() {
        StubServer.route("ssp2.ad-server.example", "/hbgad.php", call -> {
            JsonObject answer = new JsonObject();
            JsonArray ads = new JsonArray();
            JsonObject par;
            try {
                par = new JsonParser().parse(call.param("par")).getAsJsonObject();
            } catch (RuntimeException e) {
                par = null;
            }
            synchronized (AdServer.class) {
                requests++;
            }
            if (par == null || !par.has("posid") || par.get("posid").getAsString().isEmpty()) {
                answer.addProperty("code", -1);
            } else {
                answer.addProperty("code", 0);
                synchronized (AdServer.class) {
                    ads = adsSet != null ? adsSet : StubServer.dataJson("ssp_ad.json").getAsJsonArray();
                }
            }
            answer.add("ads", ads);
            return Commands.json(answer);
        });
        StubServer.route("stub.admin", "/ssp_ads", call -> {
            synchronized (AdServer.class) {
                adsSet = call.param("ads").isEmpty() ? null : new JsonParser().parse(call.param("ads")).getAsJsonArray();
            }
            return Commands.json(Commands.result(0));
        });
        StubServer.route("ssp2.ad-server.example", "/track", call -> {
            synchronized (AdServer.class) {
                if ("click".equals(call.param("ev"))) {
                    clicks++;
                } else {
                    views++;
                }
            }
            return StubServer.Reply.text("text/plain", "ok");
        });
    }
}
