// Part of the stand-in server: the content services: the CMS news list (data/news.json), the
// CMS ads of the config's ad list with their show and click counts, the video list command
// (data/videos.json) and the placeholder images the answers name (data/img/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

public final class CmsRoutes {
    /** Videos per page. */
    static final int PAGE = 10;
    /** Per ad id: {shows, clicks}. */
    static final Map<String, int[]> adCounts = new TreeMap<>();

    static void register() {
        for (String host : new String[]{"cms.example", "cms.app-server.example"}) {
            StubServer.route(host, "/Api/Cms/news", CmsRoutes::news);
            StubServer.route(host, "/Api/Cms/ad", CmsRoutes::ad);
        }
        Commands.register("load_video_list", (call, user) -> {
            JsonArray videos = array("videos.json");
            int from = call.intParam("op", 241) == 241 ? 0 : Math.max(call.intParam("callback", 0), 0);
            return Commands.page(videos, from, PAGE);
        });
        StubServer.routePrefix("*", "/img/", CmsRoutes::image);
    }

    /** offset/count paging of the news list. */
    private static StubServer.Reply news(StubServer.Call call) throws Exception {
        JsonArray news = array("news.json");
        int offset = Math.max(call.intParam("offset", 0), 0);
        JsonArray tasks = new JsonArray();
        for (int i = offset; i < Math.min(offset + call.intParam("count", 5), news.size()); i++) {
            tasks.add(news.get(i));
        }
        JsonObject answer = Commands.result(0);
        answer.add("tasks", tasks);
        return Commands.json(answer);
    }

    /** Counts a show (st=1) and a click (ct=1) of the ad and answers its entry of the ad list. */
    private static StubServer.Reply ad(StubServer.Call call) throws Exception {
        String id = call.param("ad_id");
        synchronized (adCounts) {
            int[] counts = adCounts.computeIfAbsent(id, key -> new int[2]);
            counts[0] += call.intParam("st", 0) == 1 ? 1 : 0;
            counts[1] += call.intParam("ct", 0) == 1 ? 1 : 0;
        }
        JsonObject config = StubServer.dataJson("yysp_config.json").getAsJsonObject();
        for (JsonElement ad : config.getAsJsonArray("ad_api")) {
            if (ad.getAsJsonObject().get("id").getAsString().equals(id)) {
                return Commands.json(ad.getAsJsonObject());
            }
        }
        return StubServer.Reply.notFound();
    }

    private static StubServer.Reply image(StubServer.Call call) throws Exception {
        Path file = StubServer.dataDir.resolve("img").resolve(Path.of(call.path).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            return StubServer.Reply.notFound();
        }
        return StubServer.Reply.bytes("image/png", Files.readAllBytes(file));
    }

    static JsonArray array(String dataFile) throws Exception {
        return StubServer.dataJson(dataFile).getAsJsonArray();
    }
}
