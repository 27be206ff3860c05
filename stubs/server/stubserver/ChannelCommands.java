// Part of the stand-in server: the reading and sharing commands (add_jb, shared_to_timeline), the
// short-link service (shortlink.example) and the plain pages the app opens: help pages, the
// config's channel pages, news articles and ad pages.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class ChannelCommands {
    /** Coins one add_jb pays (the app shows "+10" for it). */
    static final int REWARD_COINS = 10;
    /** Short code → long URL. */
    private static final Map<String, String> shortLinks = new HashMap<>();

    static void register() {
        Commands.register("add_jb", (call, user) -> {
            user.addCoins(REWARD_COINS, "金币奖励");
            return Commands.result(0);
        });
        Commands.register("shared_to_timeline", (call, user) -> {
            user.timelineShares++;
            return Commands.result(0);
        });
        StubServer.route("shortlink.example", "/add.php", call -> {
            if (!call.param("iurl").matches("https?://.+")) {
                return StubServer.Reply.notFound();
            }
            synchronized (shortLinks) {
                String code = Integer.toString(shortLinks.size() + 1000, 36);
                shortLinks.put(code, call.param("iurl"));
                return StubServer.Reply.text("text/plain; charset=utf-8", "http://shortlink.example/s/" + code);
            }
        });
        StubServer.routePrefix("shortlink.example", "/s/", call -> {
            synchronized (shortLinks) {
                String target = shortLinks.get(call.path.substring(3));
                return target == null ? StubServer.Reply.notFound() : StubServer.Reply.redirect(target);
            }
        });
        for (String host : new String[]{"www.apphelp.example", "www.app-help.example", "www.media-site.example",
                "www.helpcenter.example", "www.intbuller.com", "www.invite-help.example"}) {
            StubServer.route(host, "/yysp/yyspbangzhu.html", call -> page("帮助",
                    "<p>看视频、读文章、签到和分享都能赚金币，金币可兑换零钱并提现到微信。</p>"));
        }
        StubServer.route("www.invite-help.example", "/yysp/shoutu.html", call -> page("收徒说明",
                "<p>邀请好友填写你的邀请码，好友赚钱你也得奖励。</p>"));
        StubServer.routePrefix("data.content-host.example", "/channel/", call -> page("频道",
                "<p><a href=\"http://www.media-site.example/news/1.html\" target=\"_blank\">今日要闻</a></p>"));
        // Any path under /news/ gets a page that only shows that path, not an article as the real
        // news site serves.
        StubServer.routePrefix("www.media-site.example", "/news/", call -> page("文章",
                "<p>" + call.path + "</p>"));
        // Ad pages work the same way: the page holds nothing but its own path.
        StubServer.routePrefix("www.media-site.example", "/ad/", call -> page("广告",
                "<p>" + call.path + "</p>"));
    }

    private static StubServer.Reply page(String title, String body) {
        return StubServer.Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
