/*
 * Robolectric tests of the account screens, run against the stub server. Each test sets up server
 * state with cmd.jsp commands for the device tag or a user id built from it. It then builds an
 * activity or hosts a fragment, waits with waitUntil for network answers to reach the views, and
 * checks texts, started intents, dialogs, toasts and what the server has stored. WeChat is made to
 * look installed with a fake package that carries the SDK's expected signature, and WeChat's
 * answers are replayed into WXEntryActivity through the SDK's channel. Started intents are taken
 * from the application's queue one at a time, so each click that starts something must be followed
 * by exactly one nextStarted().
 */
package com.evralix.fvc.chan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.register.RegisterActivity;
import com.evralix.fvc.shake.ShakeActivity;
import com.evralix.fvc.task.TaskMainSimpleActivity;
import com.evralix.fvc.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab's jobs: the tab, master, account details, messages, invite code, dialogs. */
public class AccountTest extends AppTestCase {

    /** Runs a command of the stand-in server as the given user and answers its reply. */
    static JSONObject command(String userId, String cmd) throws Exception {
        // cmd can carry more query parameters after an ampersand, as in
        // "invite_bonus_both&invite_code=X", and nothing in it is URL-encoded.
        return fetch("http://uc.appserver.example/cmd.jsp?user_id=" + userId + "&cmd=" + cmd);
    }

    /** The invite code of a user of the server (made on first sight). */
    static String inviteCodeOf(String userId) throws Exception {
        // The invite code is the string under key "2" of config.user_info in the load_config
        // answer.
        return command(userId, "load_config").getJSONObject("config").getJSONObject("user_info").getString("2");
    }

    /** Waits for the config the app fetches at its start, then stores the server's latest. */
    static void storeConfig() throws Exception {
        // Waits for the app's own start-up fetch first, so that fetch cannot overwrite the config
        // stored next; the stored config then includes the effect of commands the test has already
        // run.
        waitUntil("account config", () -> AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo() != null);
        AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication())
                .saveConfig(command(deviceTag(), "load_config").getJSONObject("config").toString());
    }

    /** Makes WeChat look installed, so the WeChat SDK hands requests to it. */
    static void installWeChat() throws Exception {
        // The SDK compares the installed WeChat's signature with this constant, so reading the
        // constant by reflection lets the fake package pass that check.
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Clicks once the view is shown: ButterKnife's debouncing re-enables clicks through it. */
    static void click(View view) {
        // The idle before the click runs the pending re-enable of ButterKnife's debounce flag,
        // which an earlier click turned off; the idle after it runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Counts the "go to the exchange tab" events (JumpExchangeEvent). */
    public static class ExchangeTabEvents {
        /**
         * Incremented on the thread that posts the event; the test reads it only after
         * unregistering.
         */
        int count;

        @Subscribe
        public void onEvent(JumpExchangeEvent event) {
            count++;
        }
    }

    static AppCompatActivity host(Fragment fragment) {
        // A bare AppCompatActivity gives the fragment a host without any of the app's own screens
        // around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static Intent nextStarted() {
        // Takes the oldest started intent off the application's queue, or returns null when none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void accountTabShowsAccountAndOpensItsRows() throws Exception {
        String tag = deviceTag();
        command(tag, "add_jb");
        // Entering the invite code of user inviter-<tag> pays this user 100 fen, which the tab
        // shows as 1.00 in the wait below.
        command(tag, "invite_bonus_both&invite_code=" + inviteCodeOf("inviter-" + tag));
        AppCompatActivity tab = host(HomeAccountFragment.newInstance());
        waitUntil("account", () -> "1.00".equals(text(tab, R.id.tv_blance)));
        assertEquals(String.valueOf(serverState(tag).getInt("coins")), text(tab, R.id.tv_coin));
        assertEquals("邀请码" + inviteCodeOf(tag) + "点击邀请好友", text(tab, R.id.tv_invite_code));

        // The latest dialog at this point is the one the tab showed; its rl_task row must start
        // AccountAddInviteCodeActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_task));
        assertEquals(AccountAddInviteCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Each pair is a row id and the activity its click must start; several rows open the same
        // screen, for example both task rows open TaskMainSimpleActivity.
        Object[][] rows = {{R.id.ll_shake, ShakeActivity.class}, {R.id.ll_sign, HomeSignActivity.class},
                {R.id.rl_account_balance, AccountBalanceActivityXRV.class}, {R.id.ll_message, AccountBalanceActivityXRV.class},
                {R.id.rl_invite_code, MasterActivity.class}, {R.id.rl_invitcode, AccountAddInviteCodeActivity.class},
                {R.id.rl_acc_task_daily, TaskMainSimpleActivity.class}, {R.id.rl_acc_task_special, TaskMainSimpleActivity.class},
                {R.id.tv_setting, AccountMessageActivity.class}, {R.id.rl_help, GeneralWebViewActivity.class}};
        // Each click is matched with exactly one nextStarted(); a row that starts nothing makes
        // getComponent() fail on null.
        for (Object[] row : rows) {
            click(tab.findViewById((Integer) row[0]));
            assertEquals(((Class<?>) row[1]).getName(), nextStarted().getComponent().getClassName());
        }
        click(tab.findViewById(R.id.rl_feedback));
        assertEquals("mailto:feedback@feedback.example", nextStarted().getDataString());
        click(tab.findViewById(R.id.rl_like));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LikeDialog);
        click(tab.findViewById(R.id.ll_coin));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExchangeExplainDialog);
        // These two rows start no activity; each must post one JumpExchangeEvent, so the total
        // after both clicks is 2.
        ExchangeTabEvents events = new ExchangeTabEvents();
        EventBus.getDefault().register(events);
        click(tab.findViewById(R.id.rl_exchange));
        click(tab.findViewById(R.id.ll_blance));
        EventBus.getDefault().unregister(events);
        assertEquals(2, events.count);
    }

    /** A device without external storage. */
    public static class NoExternalStorage extends AppCompatActivity {
        /**
         * Returning null makes the activity report that there is no external cache directory to
         * any code that asks for it, including the hosted account tab.
         */
        @Override
        public File getExternalCacheDir() {
            return null;
        }
    }

    @Test
    public void accountTabOpensWithoutExternalStorage() {
        AppCompatActivity host = Robolectric.buildActivity(NoExternalStorage.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeAccountFragment.newInstance()).commitNow();
        // Passing shows that the tab still fills in its invite text when there is no cache
        // directory.
        waitUntil("account", () -> text(host, R.id.tv_invite_code).startsWith("邀请码"));
    }

    @Test
    public void masterShowsInviteStatsAndSharesInvite() throws Exception {
        String code = inviteCodeOf(deviceTag());
        // A second user enters this user's code, so the stats must show one invite today, one in
        // total and 1.00 earned.
        command("friend-" + deviceTag(), "invite_bonus_both&invite_code=" + code);
        // Stored after the invite so the activity reads a config that already includes it.
        storeConfig();
        installWeChat();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        waitUntil("stats", () -> "1.00".equals(text(master, R.id.tv_total_cash)));
        assertEquals("1", text(master, R.id.tv_today_num));
        assertEquals("1", text(master, R.id.tv_total_num));
        assertEquals(code, text(master, R.id.tv_invite_code));
        click(master.findViewById(R.id.tv_invite));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend));
        // The WeChat SDK puts the request into the started intent's extras, so rebuilding the
        // request from them gives the message that was actually sent.
        SendMessageToWX.Req invite = new SendMessageToWX.Req(nextStarted().getExtras());
        assertTrue(invite.message.title.endsWith(code));
        assertEquals(SendMessageToWX.Req.WXSceneSession, invite.scene);
        // The image button opens the same share dialog; this time its timeline row must send to
        // the timeline scene instead of a chat session.
        click(master.findViewById(R.id.iv_invite));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_timeline));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(nextStarted().getExtras()).scene);
        click(master.findViewById(R.id.tv_help));
        assertEquals("http://www.invite-help.example/yysp/shoutu.html", nextStarted().getStringExtra("EXTRA_URL"));

        // The same stats must also appear in MasterFragment hosted on its own.
        AppCompatActivity tab = host(MasterFragment.newInstance());
        assertEquals("收徒", text(tab, R.id.tv_page_title));
        waitUntil("tab stats", () -> "1".equals(text(tab, R.id.tv_total_num)));
    }

    @Test
    public void accountDetailsShowTotalsNoticeAndTradePages() throws Exception {
        String tag = deviceTag();
        // One invite-bonus trade plus eleven add_jb trades make 12, so the first page holds 10
        // rows and the load-more brings the last 2.
        command(tag, "invite_bonus_both&invite_code=" + inviteCodeOf("inviter-" + tag));
        for (int i = 0; i < 11; i++) {
            command(tag, "add_jb");
        }
        storeConfig();
        Activity details = Robolectric.buildActivity(AccountBalanceActivityXRV.class).setup().get();
        RecyclerView rv = details.findViewById(R.id.rv_acc_balance);
        // getChildCount() > 0 waits for layout as well as for data, so getChildAt(0) below is not
        // null; tv_txt holds the notice about the friend's code that was entered.
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0
                && text(details, R.id.tv_txt).startsWith("你填写了好友"));
        assertEquals("1.00", text(details, R.id.acc_balance_total));
        // The first row must show the money of the server's first trade with a plus sign in front.
        assertEquals("+" + serverState(tag).getJSONArray("trades").getJSONObject(0).getInt("money"),
                ((TextView) rv.getChildAt(0).findViewById(R.id.item_acc_balance_amount)).getText().toString());
        // Scrolling far past the end triggers the load-more for the next page.
        rv.scrollBy(0, 10000);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void accountDetailsOpenBeforeTheAccountIsStored() {
        // Waits for the start-up fetch first, so that fetch cannot store the config again after it
        // has been removed.
        waitUntil("account config", () -> AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo() != null);
        MyApplication.getPreferences().edit().remove("account_config").commit();
        Activity details = Robolectric.buildActivity(AccountBalanceActivityXRV.class).setup().get();
        assertEquals("帐户明细", text(details, R.id.page_title));
        // With no stored account config, the total is left empty, but the page must still open and
        // show its title.
        assertEquals("", text(details, R.id.acc_balance_total));
    }

    /** WeChat's answer to a login, sent to the app as WeChat sends it (through the SDK's channel). */
    static void answerFromWeChat(int errCode, String code) {
        // Builds the login answer, packs it with MMessageActV2 the way WeChat does, and sends it
        // from a context that reports WeChat's package name, so the SDK's channel accepts it as
        // coming from WeChat.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "app_auth_state";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.evralix.fvc";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // MMessageActV2.send starts an activity; that intent is taken from the queue and used to
        // build WXEntryActivity, which handles the answer.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
    }

    @Test
    public void weChatLoginFromExchangeTab() throws Exception {
        installWeChat();
        String tag = deviceTag();
        // ExchangeTest.exchangeTab() builds the exchange tab; choosing the first amount and
        // confirming the bind dialog must start WeChat with an auth request of scope
        // snsapi_userinfo.
        FragmentActivity tab = ExchangeTest.exchangeTab();
        RecyclerView amounts = tab.findViewById(R.id.rl_content);
        waitUntil("amounts", () -> amounts.getChildCount() > 0);
        click(amounts.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_confirm));
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWeChat.getExtras()).scope);

        // With code wx-<tag>, the stub server gives the open id owx-<tag>, which must end up both
        // in the preferences and on the server.
        answerFromWeChat(0, "wx-" + tag);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        waitUntil("login", () -> ShadowDialog.getLatestDialog() instanceof QCodeDialog);
        assertEquals("owx-" + tag, MyApplication.getPreferences().getString("wechat_open_id", ""));
        assertEquals("owx-" + tag, serverState(tag).getString("wx_open_id"));

        // The same WeChat account on another device.
        MyApplication.getPreferences().edit().putString("device_tag", "second-" + tag).commit();
        // After device_tag changes, the same code logs in as another device; the server refuses an
        // open id that is already bound, and the app must clear its stored open id.
        answerFromWeChat(0, "wx-" + tag);
        waitUntil("refusal", () -> "您的微信已绑定过设备,请使用其它微信号登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.getPreferences().getString("wechat_open_id", ""));
        // errCode -2 is the SDK's user-cancel code, and the app must ask the user to log in again.
        answerFromWeChat(-2, "");
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginWithARefusedCodeSaysItFailed() throws Exception {
        installWeChat();
        Robolectric.buildActivity(ExchangeActivity.class).setup();
        answerFromWeChat(0, ""); // a code that WeChat's token exchange refuses
        waitUntil("failure", () -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagesRefreshAndLoadMore() {
        // The first page holds 10 messages and the load-more brings 2 more, for 12 in total.
        Activity a = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertEquals("欢迎来到YY小视频，看视频、读文章都能赚金币",
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_txt)).getText().toString());
        rv.scrollBy(0, 10000);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void messageListCanBeSerialized() throws Exception {
        // Gson builds the response from the server's own message list; writing it with
        // ObjectOutputStream throws NotSerializableException if any part of the object graph is
        // not Serializable.
        MessageResponse messages = new Gson().fromJson(command(deviceTag(), "load_message_list").toString(), MessageResponse.class);
        assertTrue(messages.getMessages().size() > 0);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(messages);
    }

    @Test
    public void addInviteCodePaysBothOnce() throws Exception {
        String inviter = "inviter-" + deviceTag();
        String code = inviteCodeOf(inviter);
        // The screen shows its input dialog as soon as it is created, so the latest dialog is the
        // one to fill in.
        Activity screen = Robolectric.buildActivity(AccountAddInviteCodeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Committing an empty code must only show a toast.
        click(dialog.findViewById(R.id.btn_commit));
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
        click(dialog.findViewById(R.id.btn_commit));
        // The screen finishes once the server has answered the commit.
        waitUntil("bonus", screen::isFinishing);
        assertEquals("您成功领取1.00元", ShadowToast.getTextOfLatestToast());
        // Amounts are in fen: 100 is the 1.00 in the toast, paid both to this user's balance and
        // to the inviter's invite_income.
        assertEquals(100, serverState(deviceTag()).getInt("balance"));
        assertEquals(100, serverState(inviter).getInt("invite_income"));

        // A second entry of the same code must be refused and must leave the inviter's balance at
        // 100.
        Activity again = Robolectric.buildActivity(AccountAddInviteCodeActivity.class).setup().get();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_invite_code)).setText(code);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        waitUntil("answer", again::isFinishing);
        assertEquals("您已成功领取过", ShadowToast.getTextOfLatestToast());
        assertEquals(100, serverState(inviter).getInt("balance"));
    }

    @Test
    public void likeDialogOpensMarketPage() {
        // A plain Activity is enough to host the dialog.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LikeDialog like = new LikeDialog(a);
        like.show();
        click(like.findViewById(R.id.dlg_btn_confirm));
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.evralix.fvc", market.getDataString());
    }

    @Test
    public void qrDialogSharesFollowCodeOrOpensQqChat() throws Exception {
        installWeChat();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        QCodeDialog follow = new QCodeDialog(a);
        follow.show();
        // The share is clicked only once the QR bitmap exists, because it is sent to WeChat as a
        // WXImageObject.
        waitUntil("QR image", () -> follow.qrBitmap != null);
        click(follow.findViewById(R.id.btn_send_wechat));
        SendMessageToWX.Req share = new SendMessageToWX.Req(shadowOf(a).getNextStartedActivity().getExtras());
        assertEquals("扫描下方二维码关注公众号,可立即提现", share.message.title);
        assertTrue(share.message.mediaObject instanceof WXImageObject);

        // With the extra int argument, the dialog shows the admin's QQ number and its button opens
        // a QQ chat instead.
        QCodeDialog qq = new QCodeDialog(a, 82465);
        qq.show();
        assertEquals("管理员QQ号：100000001", ((TextView) qq.findViewById(R.id.tv_content)).getText().toString());
        click(qq.findViewById(R.id.btn_send_wechat));
        // Without the com.tencent.mobileqq package installed, the button only shows a toast; once
        // the package is installed, it starts an mqqwpa chat intent.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qqApp);
        click(qq.findViewById(R.id.btn_send_wechat));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void registerChecksThenBindsMobile() throws Exception {
        // A number starting 128 must fail the app's phone check and one starting 138 must pass;
        // the code request is made only for the valid one.
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.register_et_phone)).setText("12800000000");
        click(a.findViewById(R.id.register_button_get_code));
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.register_et_phone)).setText("13800000000");
        click(a.findViewById(R.id.register_button_get_code));
        // The confirm button becomes enabled once the code request has been answered.
        waitUntil("code sent", () -> a.findViewById(R.id.register_button_confirm).isEnabled());
        ((EditText) a.findViewById(R.id.register_et_verify_code)).setText("123");
        // The code 123 must be rejected with a toast before anything is bound.
        click(a.findViewById(R.id.register_button_confirm));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.register_et_verify_code)).setText(serverState(deviceTag()).getString("verify_code"));
        // The correct code is read back from the server, which stores the code it sent; binding it
        // must store the mobile number on the server and set the phone_register preference.
        click(a.findViewById(R.id.register_button_confirm));
        waitUntil("bound", a::isFinishing);
        assertEquals("13800000000", serverState(deviceTag()).getString("mobile"));
        assertTrue(MyApplication.getPreferences().getBoolean("phone_register", false));
    }
}
