// Part of the stand-in server: the ad server (ssp2.ad-server.example:8012). hbgad.php answers
// the one ad of data/ssp_ad.json to a request with a `par` JSON naming a position id; its view
// and click links are counted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AdServer {
    static int requests;
    static int views;
    static int clicks;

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
                ads.add(StubServer.dataJson("ssp_ad.json"));
            }
            answer.add("ads", ads);
            return Commands.json(answer);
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
