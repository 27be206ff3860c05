// Part of the stand-in server: the WeChat login (login_wx, and a plain stand-in for WeChat's OAuth
// API at api.weixin.qq.com), the invite bonus (invite_bonus_both), the system messages
// (load_message_list) and the QR images the account screens show.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountTabCommands {
    /** What an invite bonus pays each side, in fen. */
    static final int INVITE_BONUS = 100;
    /** System messages per page. */
    static final int PAGE = 10;
    /** WeChat access token → the openid it was given for. */
    private static final Map<String, String> wxTokens = new HashMap<>();
    /** openid → the user (device) that WeChat account is bound to. */
    private static final Map<String, Users.User> wxBound = new HashMap<>();

    static void register() {
        qrImages();
        // WeChat's OAuth: a code stands for one WeChat account, whose openid is "o" + code.
        StubServer.route("api.weixin.qq.com", "/sns/oauth2/access_token", call -> {
            // The appid, secret and grant_type parameters are never checked, and the same code can
            // be exchanged any number of times for a new token each time; WeChat checks the app's
            // credentials and accepts each code only once.
            String code = call.param("code");
            if (code.isEmpty()) {
                return wxError(40029, "invalid code");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (wxTokens) {
                wxTokens.put(token, "o" + code);
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            // The expires_in value is a fixed 7200, but tokens kept in wxTokens never expire in
            // this stub, unlike WeChat's, which stop working after that time.
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("openid", "o" + code);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", "u" + code);
            return Commands.json(o);
        });
        StubServer.route("api.weixin.qq.com", "/sns/userinfo", call -> {
            String openId;
            synchronized (wxTokens) {
                openId = wxTokens.get(call.param("access_token"));
            }
            if (openId == null || !openId.equals(call.param("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            // Apart from openid, nickname and unionid, which come from the code, the profile is
            // the same for every account, where WeChat returns the account's own profile.
            JsonObject o = new JsonObject();
            o.addProperty("openid", openId);
            o.addProperty("nickname", "微信用户" + openId.substring(1));
            o.addProperty("sex", 1);
            o.addProperty("language", "zh_CN");
            o.addProperty("city", "Shenzhen");
            o.addProperty("province", "Guangdong");
            o.addProperty("country", "CN");
            o.addProperty("headimgurl", "http://data.content-host.example/img/news.png");
            o.addProperty("unionid", "u" + openId.substring(1));
            return Commands.json(o);
        });
        // The token must be one WeChat gave for this openid; a WeChat account serves one device.
        Commands.register("login_wx", (call, user) -> {
            String openId = call.param("wx_open_id");
            synchronized (wxTokens) {
                if (openId.isEmpty() || !openId.equals(wxTokens.get(call.param("wx_token")))) {
                    return Commands.result(1);
                }
            }
            Users.User bound = wxBound.get(openId);
            if (bound != null && bound != user) {
                return Commands.result(419);
            }
            wxBound.remove(user.wxOpenId);
            wxBound.put(openId, user);
            user.wxOpenId = openId;
            return AccountCommands.withConfig(user);
        });
        // A valid code of another user pays both sides once: result 2 once taken, 1 for no such code.
        Commands.register("invite_bonus_both", (call, user) -> {
            if (!user.invitedBy.isEmpty()) {
                return Commands.result(2);
            }
            Users.User inviter = Users.byInviteCode(call.param("invite_code"));
            if (inviter == null || inviter == user) {
                return Commands.result(1);
            }
            user.invitedBy = inviter.id;
            user.invitedAt = System.currentTimeMillis();
            user.addBalance(INVITE_BONUS, "填写邀请码奖励");
            inviter.addBalance(INVITE_BONUS, "好友填写邀请码奖励");
            inviter.inviteIncome += INVITE_BONUS;
            String yuan = String.format("%.2f", INVITE_BONUS / 100.0);
            message(user, "你填写了好友" + inviter.inviteCode + "的邀请码，获得" + yuan + "元");
            message(inviter, "好友填写了你的邀请码，你获得" + yuan + "元");
            JsonObject answer = AccountCommands.withConfig(user);
            answer.addProperty("amount", INVITE_BONUS);
            return answer;
        });
        // The user's own messages, then the system notices of data/messages.json; callback is the
        // offset of the page.
        Commands.register("load_message_list", (call, user) -> {
            JsonArray all = new JsonArray();
            user.messages.forEach(all::add);
            all.addAll(CmsRoutes.array("messages.json"));
            return Commands.page(all, Math.max(call.intParam("callback", 0), 0), PAGE);
        });
    }

    /** The follow-to-withdraw and the QQ admin QR codes. */
    private static void qrImages() {
        StubServer.Route qr = call -> StubServer.Reply.bytes("image/png", StubServer.data("img/qrcode.png"));
        StubServer.route("www.media-site.example", "/yysp/tixian.jpg", qr);
        StubServer.route("data.content-host.example", "/renwu/0050/C57970D4949AB9082D586A46CA4CE4B2.jpg", qr);
    }

    private static void message(Users.User user, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("content", content);
        m.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        user.messages.add(0, m);
    }

    private static StubServer.Reply wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return Commands.json(o);
    }
}
