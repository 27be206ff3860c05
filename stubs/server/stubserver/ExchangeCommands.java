// Part of the stand-in server: withdrawals (paid from the balance at once) and their lists, the
// daily check-in with its run of consecutive days, the daily tasks and their bonuses; for the
// tests, admin routes that put money on a balance and mark past check-in days.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ExchangeCommands {
    /** Withdrawal records per page; recent withdrawals of all users in the ticker. */
    static final int PAGE = 10;
    static final int RECENT = 20;
    /** Coins of a check-in on the n-th consecutive day (the sign screen's day icons), day 7 on. */
    static final int[] SIGN_COINS = {10, 20, 40, 80, 160, 320, 640};
    /** Bonus coins of the daily tasks, types 1 to 6 (as the app shows them). */
    static final int[] TASK_BONUS = {20, 100, 200, 200, 500, 2000};
    /** Coins to earn in a day for the last daily task. */
    static final int ENOUGH_COINS = 1000;
    /** Newest first, all users. */
    private static final List<JsonObject> recent = new ArrayList<>();

    static void register() {
        Commands.register("request_transfer_cash", (call, user) -> {
            if (!amounts().contains(call.param("amount"))) {
                return Commands.result(8);
            }
            int fen = Integer.parseInt(call.param("amount"));
            if (user.balance < fen) {
                return Commands.result(2);
            }
            user.addBalance(-fen, "提现到微信");
            JsonObject record = new JsonObject();
            record.addProperty("money", fen);
            record.addProperty("created_time", now());
            record.addProperty("status", 1);
            record.addProperty("fault_reason", "");
            user.withdrawals.add(0, record);
            JsonObject row = new JsonObject();
            row.addProperty("nick", "");
            row.addProperty("headimg", "");
            row.addProperty("created_time", now());
            row.addProperty("money", fen);
            recent.add(0, row);
            return AccountCommands.withConfig(user);
        });
        Commands.register("load_withdraw_cash_list", (call, user) -> {
            return Commands.page(array(user.withdrawals), Math.max(call.intParam("callback", 0), 0), PAGE);
        });
        Commands.register("load_withdraw_cash_list_last", (call, user) -> {
            JsonObject answer = Commands.result(0);
            answer.add("data", array(recent.subList(0, Math.min(RECENT, recent.size()))));
            return answer;
        });
        Commands.register("load_signin_info", (call, user) -> {
            JsonObject answer = Commands.result(0);
            answer.addProperty("signin_count", streak(user));
            answer.addProperty("today_signin_status", signedToday(user) ? 1 : 0);
            return answer;
        });
        Commands.register("submit_signin_info", (call, user) -> {
            if (signedToday(user)) {
                return Commands.result(1);
            }
            int coins = SIGN_COINS[Math.min(streak(user), SIGN_COINS.length - 1)];
            user.signDays.add(Users.startOfDay(0));
            user.addCoins(coins, "签到奖励");
            JsonObject answer = Commands.result(0);
            answer.addProperty("amount", coins);
            return answer;
        });
        Commands.register("load_daily_task", (call, user) -> {
            int[] flags = taskFlags(user);
            String[] keys = {"sign", "read_news", "shared_timeline", "shared_friends", "invited_friend", "enough_jb"};
            JsonObject tasks = new JsonObject();
            for (int i = 0; i < flags.length; i++) {
                tasks.addProperty(keys[i], flags[i]);
            }
            JsonObject answer = Commands.result(0);
            answer.add("daily_task", tasks);
            return answer;
        });
        Commands.register("get_daily_task_bonus", (call, user) -> {
            int type = call.intParam("type", 0);
            int flag = type >= 1 && type <= TASK_BONUS.length ? taskFlags(user)[type - 1] : 0;
            if (flag == 0) {
                return Commands.result(1);
            }
            if (flag == 2) {
                JsonObject answer = Commands.result(2);
                answer.addProperty("error_info", "奖励已领取");
                return answer;
            }
            user.taskBonuses.add(Users.startOfDay(0) + ":" + type);
            user.addCoins(TASK_BONUS[type - 1], "任务奖励");
            return Commands.result(0);
        });
        StubServer.route("stub.admin", "/add_balance", call -> {
            synchronized (Users.class) {
                Users.get(call.param("user_id")).addBalance(call.intParam("fen", 0), "测试入账");
            }
            return Commands.json(Commands.result(0));
        });
        StubServer.route("stub.admin", "/signin_days", call -> {
            synchronized (Users.class) {
                Users.User user = Users.get(call.param("user_id"));
                for (int day = call.intParam("days", 0); day > 0; day--) {
                    user.signDays.add(Users.startOfDay(-day));
                }
            }
            return Commands.json(Commands.result(0));
        });
    }

    /** The app config's withdrawal amounts (fen). */
    private static List<String> amounts() throws Exception {
        List<String> list = new ArrayList<>();
        StubServer.dataJson("app_config.json").getAsJsonObject().getAsJsonObject("exchange").getAsJsonArray("amounts")
                .forEach(a -> list.add(a.getAsString()));
        return list;
    }

    private static boolean signedToday(Users.User user) {
        return user.signDays.contains(Users.startOfDay(0));
    }

    /** Consecutive days checked in, up to today (or yesterday when not yet today). */
    private static int streak(Users.User user) {
        int days = 0;
        for (int offset = signedToday(user) ? 0 : -1; user.signDays.contains(Users.startOfDay(offset)); offset--) {
            days++;
        }
        return days;
    }

    /**
     * Per task (sign-in, read news, shared to the timeline, shared to friends, invited a friend,
     * enough coins today): 0 not done today, 1 done, 2 bonus paid.
     */
    private static int[] taskFlags(Users.User user) {
        long today = Users.startOfDay(0);
        boolean readNews = false;
        int coinsToday = 0;
        for (Users.Trade t : user.trades) {
            if (t.time >= today && t.unit == Users.Trade.COINS) {
                coinsToday += t.amount;
                // add_jb (the reading reward) books its coins so
                readNews |= "金币奖励".equals(t.desc);
            }
        }
        // Timeline shares are counted without their day; nothing reports a share to friends.
        boolean[] done = {signedToday(user), readNews, user.timelineShares > 0, false,
                !user.invited(true).isEmpty(), coinsToday >= ENOUGH_COINS};
        int[] flags = new int[done.length];
        for (int i = 0; i < done.length; i++) {
            flags[i] = user.taskBonuses.contains(today + ":" + (i + 1)) ? 2 : done[i] ? 1 : 0;
        }
        return flags;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
