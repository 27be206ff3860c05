// Part of the stand-in server: what the tests read (host stub.admin): a user's state, the
// ad counts and the requests per host and scheme.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public final class AdminRoutes {

    static void register() {
        StubServer.route("stub.admin", "/state", call -> {
            synchronized (Users.class) {
                Users.User user = Users.find(call.param("user_id"));
                return Commands.json(user == null ? new JsonObject() : user.state());
            }
        });
        StubServer.route("stub.admin", "/ads", call -> {
            JsonObject answer = new JsonObject();
            JsonObject cms = new JsonObject();
            synchronized (CmsRoutes.adCounts) {
                for (Map.Entry<String, int[]> e : CmsRoutes.adCounts.entrySet()) {
                    JsonObject counts = new JsonObject();
                    counts.addProperty("shows", e.getValue()[0]);
                    counts.addProperty("clicks", e.getValue()[1]);
                    cms.add(e.getKey(), counts);
                }
            }
            answer.add("cms", cms);
            JsonObject ssp = new JsonObject();
            synchronized (AdServer.class) {
                ssp.addProperty("requests", AdServer.requests);
                ssp.addProperty("views", AdServer.views);
                ssp.addProperty("clicks", AdServer.clicks);
            }
            answer.add("ssp", ssp);
            return Commands.json(answer);
        });
        StubServer.route("stub.admin", "/calls", call -> Commands.json(new Gson().toJsonTree(StubServer.calls).getAsJsonObject()));
    }
}
