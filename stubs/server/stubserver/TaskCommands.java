// Part of the stand-in server: the task commands: special tasks (data/tasks.json) with the user's
// applications and their review, sponsor tasks (data/sponsors.json) whose three rewards are each
// paid once, the shake screen's last prize (data/shake.json) and the files the task data names
// (data/task/).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class TaskCommands {
    /** Rows per page of the task lists. */
    static final int PAGE = 5;
    /** Review states: 1 under review, 2 refused, 3 passed. */
    static final int UNDER_REVIEW = 1;
    static final int REFUSED = 2;
    static final int PASSED = 3;

    /** One application for a special task, with its pictures. */
    static final class Apply {
        final int taskId;
        final String summary;
        final List<byte[]> pictures;
        final long time = System.currentTimeMillis();
        int status = UNDER_REVIEW;

        Apply(int taskId, String summary, List<byte[]> pictures) {
            this.taskId = taskId;
            this.summary = summary;
            this.pictures = pictures;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("task_id", taskId);
            o.addProperty("summary", summary);
            o.addProperty("status", status);
            JsonArray list = new JsonArray();
            for (byte[] p : pictures) {
                JsonObject picture = new JsonObject();
                picture.addProperty("size", p.length);
                picture.addProperty("jpeg", p.length > 2 && (p[0] & 0xff) == 0xff && (p[1] & 0xff) == 0xd8);
                list.add(picture);
            }
            o.add("pictures", list);
            return o;
        }
    }

    static void register() {
        Commands.route("async.app-server.example", "/shake.jsp");
        Commands.register("load_task_list", (call, user) -> {
            JsonObject answer = page(CmsRoutes.array("tasks.json"), call);
            answer.add("config", AccountCommands.config(user));
            return answer;
        });
        Commands.register("load_task_detail", (call, user) -> {
            Apply apply = latest(user, call.intParam("task_id", -1));
            JsonObject data = new JsonObject();
            data.addProperty("request_status", apply == null ? 0 : apply.status);
            JsonObject answer = Commands.result(0);
            answer.add("data", data);
            return answer;
        });
        Commands.register("submit_task_apply", (call, user) -> {
            int taskId = call.intParam("task_id", -1);
            List<byte[]> pictures = new ArrayList<>();
            for (String name : new String[]{"file1", "file2", "file3"}) {
                if (call.files.containsKey(name)) {
                    pictures.add(call.files.get(name));
                }
            }
            Apply last = latest(user, taskId);
            if (call.param("user_id").isEmpty()) {
                return Commands.result(2);
            } else if (task(taskId) == null) {
                return Commands.result(3);
            } else if (last != null && last.status != REFUSED) {
                return Commands.result(4);
            } else if (pictures.isEmpty()) {
                return Commands.result(1);
            }
            user.taskApplies.add(0, new Apply(taskId, call.param("summary"), pictures));
            return Commands.result(0);
        });
        Commands.register("load_task_apply_list", (call, user) -> {
            JsonArray rows = new JsonArray();
            for (Apply apply : user.taskApplies) {
                JsonObject row = task(apply.taskId).deepCopy();
                row.remove("step");
                row.addProperty("status", apply.status);
                rows.add(row);
            }
            return page(rows, call);
        });
        Commands.register("load_task_list_user_limit", (call, user) -> {
            JsonArray rows = CmsRoutes.array("sponsors.json");
            for (JsonElement row : rows) {
                int paid = user.sponsorPaid.getOrDefault(row.getAsJsonObject().get("id").getAsInt(), 0);
                row.getAsJsonObject().addProperty("third_prize_status", paid >= 3 ? 1 : 0);
            }
            return page(rows, call);
        });
        Commands.register("submit_task_user_limit", (call, user) -> {
            int id = call.intParam("task_id", -1);
            JsonObject sponsor = null;
            for (JsonElement row : CmsRoutes.array("sponsors.json")) {
                if (row.getAsJsonObject().get("id").getAsInt() == id) {
                    sponsor = row.getAsJsonObject();
                }
            }
            int paid = user.sponsorPaid.getOrDefault(id, 0);
            if (sponsor == null || paid >= 3) {
                return Commands.result(1);
            }
            int prize = sponsor.get(new String[]{"first_prize", "second_prize", "third_prize"}[paid]).getAsInt();
            user.sponsorPaid.put(id, paid + 1);
            user.addCoins(prize, "赞助任务奖励");
            JsonObject answer = AccountCommands.withConfig(user);
            answer.addProperty("prize", prize);
            return answer;
        });
        Commands.register("load_shake_data", (call, user) -> {
            JsonObject answer = AccountCommands.withConfig(user);
            answer.add("prize", StubServer.dataJson("shake.json"));
            return answer;
        });
        StubServer.routePrefix("*", "/task/", call -> {
            Path file = StubServer.dataDir.resolve("task").resolve(Path.of(call.path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                return StubServer.Reply.notFound();
            }
            String type = file.toString().endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/vnd.android.package-archive";
            return StubServer.Reply.bytes(type, Files.readAllBytes(file));
        });
        // For the tests, as a reviewer: sets the state of the user's application; a pass pays the
        // task's reward (the VIP reward to a VIP).
        StubServer.route("stub.admin", "/task_review", call -> {
            synchronized (Users.class) {
                Users.User user = Users.find(call.param("user_id"));
                Apply apply = user == null ? null : latest(user, call.intParam("task_id", -1));
                if (apply == null) {
                    return Commands.json(Commands.result(1));
                }
                apply.status = call.intParam("status", UNDER_REVIEW);
                if (apply.status == PASSED) {
                    JsonObject task = task(apply.taskId);
                    user.addCoins(task.get(user.vipStatus == 1 ? "prize_vip" : "prize_normal").getAsInt(), "特工任务奖励");
                }
                return Commands.json(Commands.result(0));
            }
        });
    }

    /** The rows from the `callback` cursor on (a plain offset), with the next cursor. */
    private static JsonObject page(JsonArray rows, StubServer.Call call) {
        return Commands.page(rows, Math.max(call.intParam("callback", 0), 0), PAGE);
    }

    private static JsonObject task(int id) throws Exception {
        for (JsonElement task : CmsRoutes.array("tasks.json")) {
            if (task.getAsJsonObject().get("id").getAsInt() == id) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's newest application for the task, or null. */
    private static Apply latest(Users.User user, int taskId) {
        for (Apply apply : user.taskApplies) {
            if (apply.taskId == taskId) {
                return apply;
            }
        }
        return null;
    }

    /** The user's applications and paid sponsor rewards, for the admin route. */
    static void addState(Users.User user, JsonObject state) {
        JsonArray list = new JsonArray();
        user.taskApplies.forEach(a -> list.add(a.toJson()));
        state.add("task_applies", list);
        JsonObject paid = new JsonObject();
        user.sponsorPaid.forEach((id, n) -> paid.addProperty(String.valueOf(id), n));
        state.add("sponsor_paid", paid);
    }
}
