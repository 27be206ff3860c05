// Part of the stand-in server: the users, keyed by the user_id (device tag) the app sends, with
// their coins, balance (fen), invite code, trade records and device registration.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Users {

    /** One trade record: unit 6 is coins, unit 1 is money in fen. */
    public static final class Trade {
        public static final int COINS = 6;
        public static final int FEN = 1;
        public final String desc;
        public final int unit;
        public final int amount;
        public final long time;

        Trade(String desc, int unit, int amount, long time) {
            this.desc = desc;
            this.unit = unit;
            this.amount = amount;
            this.time = time;
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("desc", desc);
            o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
            o.addProperty("unit", unit);
            o.addProperty("money", amount);
            return o;
        }
    }

    public static final class User {
        public final String id;
        public final String inviteCode;
        public int coins;
        /** Balance in fen. */
        public int balance;
        public int level;
        public int vipStatus;
        /** Income (fen) and coins earned from invited friends. */
        public int inviteIncome;
        public int inviteCoins;
        /** The user whose invite code this user entered, and when. */
        public String invitedBy = "";
        public long invitedAt;
        public String mobile = "";
        /** The code last sent by SMS, and the number it went to. */
        public String verifyCode = "";
        public String verifyMobile = "";
        public final Map<String, String> device = new LinkedHashMap<>();
        /** Newest first. */
        public final List<Trade> trades = new ArrayList<>();
        /** Shares to the WeChat timeline reported by the app. */
        public int timelineShares;
        /** The WeChat account (openid) this user logged in with. */
        public String wxOpenId = "";
        /** The user's own system messages ("content", "created_time"), newest first. */
        public final List<JsonObject> messages = new ArrayList<>();
        /** Withdrawals (newest first), days checked in (start of day, ms), daily bonuses paid ("day:type"). */
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public final List<Long> signDays = new ArrayList<>();
        public final java.util.Set<String> taskBonuses = new java.util.HashSet<>();
        /** Special-task applications (newest first), and sponsor rewards paid per sponsor task id. */
        final List<TaskCommands.Apply> taskApplies = new ArrayList<>();
        final Map<Integer, Integer> sponsorPaid = new LinkedHashMap<>();

        User(String id, String inviteCode) {
            this.id = id;
            this.inviteCode = inviteCode;
        }

        public void addCoins(int coins, String desc) {
            this.coins += coins;
            trades.add(0, new Trade(desc, Trade.COINS, coins, System.currentTimeMillis()));
        }

        public void addBalance(int fen, String desc) {
            this.balance += fen;
            trades.add(0, new Trade(desc, Trade.FEN, fen, System.currentTimeMillis()));
        }

        /** Money (fen) earned in all, or yesterday only. */
        public int income(boolean yesterdayOnly) {
            long today = startOfDay(0);
            long yesterday = startOfDay(-1);
            int sum = 0;
            for (Trade t : trades) {
                if (t.unit == Trade.FEN && t.amount > 0 && (!yesterdayOnly || (t.time >= yesterday && t.time < today))) {
                    sum += t.amount;
                }
            }
            return sum;
        }

        public List<User> invited(boolean todayOnly) {
            List<User> list = new ArrayList<>();
            for (User u : all.values()) {
                if (id.equals(u.invitedBy) && (!todayOnly || u.invitedAt >= startOfDay(0))) {
                    list.add(u);
                }
            }
            return list;
        }

        /** What the admin route answers. */
        public JsonObject state() {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", id);
            o.addProperty("invite_code", inviteCode);
            o.addProperty("coins", coins);
            o.addProperty("balance", balance);
            o.addProperty("total_income", income(false));
            o.addProperty("yesterday_income", income(true));
            o.addProperty("level", level);
            o.addProperty("vip_status", vipStatus);
            o.addProperty("invited_today", invited(true).size());
            o.addProperty("invited_total", invited(false).size());
            o.addProperty("invite_income", inviteIncome);
            o.addProperty("invite_coins", inviteCoins);
            o.addProperty("invited_by", invitedBy);
            o.addProperty("mobile", mobile);
            o.addProperty("verify_code", verifyCode);
            o.addProperty("wx_open_id", wxOpenId);
            JsonObject dev = new JsonObject();
            device.forEach(dev::addProperty);
            o.add("device", dev);
            JsonArray list = new JsonArray();
            trades.forEach(t -> list.add(t.toJson()));
            o.add("trades", list);
            o.addProperty("timeline_shares", timelineShares);
            TaskCommands.addState(this, o);
            return o;
        }
    }

    private static final Map<String, User> all = new LinkedHashMap<>();
    private static int nextInviteCode = 100001;

    /** The user with this id, made on first sight. */
    public static synchronized User get(String id) {
        return all.computeIfAbsent(id, key -> new User(key, String.valueOf(nextInviteCode++)));
    }

    public static synchronized User find(String id) {
        return all.get(id);
    }

    public static synchronized User byInviteCode(String code) {
        for (User u : all.values()) {
            if (u.inviteCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    static long startOfDay(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTimeInMillis();
    }
}
