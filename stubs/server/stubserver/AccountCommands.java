// Part of the stand-in server: the account commands (device registration, account config, trade
// records, phone binding) and the account config that other commands answer as `config`.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

public final class AccountCommands {
    /** Trade records per page. */
    static final int PAGE = 10;
    private static final Random random = new Random();

    static void register() {
        Commands.register("submit_device_info", (call, user) -> {
            for (String key : new String[]{"brand", "model", "os_version", "screen", "android_version",
                    "app_version", "channel", "package_name"}) {
                user.device.put(key, call.param(key));
            }
            return withConfig(user);
        });
        Commands.register("load_config", (call, user) -> withConfig(user));
        Commands.register("load_trade_list", (call, user) -> {
            int from = call.intParam("op", 241) == 241 ? 0 : Math.max(call.intParam("callback", 0), 0);
            JsonArray rows = new JsonArray();
            user.trades.forEach(t -> rows.add(t.toJson()));
            return Commands.page(rows, from, PAGE);
        });
        Commands.register("send_verify_code", (call, user) -> {
            if (!call.param("mobile").matches("1[0-9]{10}")) {
                return Commands.result(1);
            }
            // Nothing is sent to the phone here: the random four-digit code is only kept on the
            // user with its mobile number for bind_mobile to compare, whereas a real verification
            // service texts the code to that number.
            user.verifyCode = String.format("%04d", random.nextInt(10000));
            user.verifyMobile = call.param("mobile");
            return Commands.result(0);
        });
        Commands.register("bind_mobile", (call, user) -> {
            if (user.verifyCode.isEmpty() || !user.verifyCode.equals(call.param("code"))
                    || !call.param("mobile").equals(user.verifyMobile)) {
                return Commands.result(1);
            }
            user.mobile = call.param("mobile");
            user.verifyCode = "";
            return withConfig(user);
        });
    }

    /** Result 0 with the user's account config. */
    public static JsonObject withConfig(Users.User user) throws Exception {
        JsonObject answer = Commands.result(0);
        answer.add("config", config(user));
        return answer;
    }

    /**
     * The account config the app stores: "user_info" (keys as the app's UserInfo reads them, money
     * in fen) and the app config of data/app_config.json.
     */
    public static JsonObject config(Users.User user) throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("1", user.income(false));
        info.addProperty("2", user.inviteCode);
        info.addProperty("3", user.vipStatus);
        info.addProperty("4", user.level);
        info.addProperty("5", user.coins);
        info.addProperty("6", user.balance);
        info.addProperty("7", user.income(true));
        info.addProperty("8", user.invited(true).size());
        info.addProperty("9", user.invited(false).size());
        info.addProperty("10", user.inviteIncome);
        info.addProperty("11", user.inviteCoins);
        JsonObject config = StubServer.dataJson("app_config.json").getAsJsonObject();
        config.add("user_info", info);
        return config;
    }
}
