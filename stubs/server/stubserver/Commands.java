// Part of the stand-in server: the one dispatcher of the app server's command endpoints
// (cmd.jsp, vod.jsp): each command, keyed by the `cmd` parameter, gets the call and the user of
// its `user_id` and answers a JSON object.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Commands {

    public interface Command {
        JsonObject handle(StubServer.Call call, Users.User user) throws Exception;
    }

    private static final Map<String, Command> commands = new ConcurrentHashMap<>();

    public static void register(String cmd, Command command) {
        commands.put(cmd, command);
    }

    /** Answers the hosts' command endpoints through the registered commands. */
    static void route(String host, String path) {
        StubServer.route(host, path, Commands::dispatch);
    }

    private static StubServer.Reply dispatch(StubServer.Call call) throws Exception {
        Command command = commands.get(call.param("cmd"));
        JsonObject answer;
        if (command == null) {
            answer = result(-1);
            answer.addProperty("error_info", "unknown cmd");
        } else {
            synchronized (Users.class) {
                answer = command.handle(call, Users.get(call.param("user_id")));
            }
        }
        return json(answer);
    }

    public static JsonObject result(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    /** A result-0 answer with up to `size` rows from `from` on, and the next cursor as `callback`. */
    public static JsonObject page(JsonArray rows, int from, int size) {
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + size, rows.size()); i++) {
            data.add(rows.get(i));
        }
        JsonObject answer = result(0);
        answer.add("data", data);
        answer.addProperty("callback", from + data.size());
        return answer;
    }

    public static StubServer.Reply json(JsonObject o) {
        return StubServer.Reply.text("application/json; charset=utf-8", o.toString());
    }
}
