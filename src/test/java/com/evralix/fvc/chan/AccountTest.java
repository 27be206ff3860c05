package com.evralix.fvc.chan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.register.RegisterActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab's jobs: the tab, master, account details, messages, invite code, dialogs. */
public class AccountTest extends AppTestCase {

    static String deviceTag() {
        return MyApplication.getPreferences().getString("device_tag", "");
    }

    /** Runs a command of the stand-in server as the given user and answers its reply. */
    static JSONObject command(String userId, String cmd) throws Exception {
        try (InputStream in = new URL("http://uc.appserver.example/cmd.jsp?user_id=" + userId + "&cmd=" + cmd).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Another user of the server; answers its invite code. */
    static String otherUsersCode(String userId) throws Exception {
        return command(userId, "load_config").getJSONObject("config").getJSONObject("user_info").getString("2");
    }

    /** Waits for the config the app fetches at its start, then stores the server's latest. */
    static void storeConfig() throws Exception {
        waitUntil("account config", () -> AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo() != null);
        AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication())
                .saveConfig(command(deviceTag(), "load_config").getJSONObject("config").toString());
    }

    /** Makes WeChat look installed, so the WeChat SDK hands requests to it. */
    static void installWeChat() throws Exception {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Clicks once the view is shown: ButterKnife's debouncing re-enables clicks through it. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesRefreshAndLoadMore() {
        Activity a = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertEquals("欢迎来到YY小视频，看视频、读文章都能赚金币",
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_txt)).getText().toString());
        rv.scrollBy(0, 10000);
        waitUntil("next page", () -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void addInviteCodePaysBothOnce() throws Exception {
        String inviter = "inviter-" + deviceTag();
        String code = otherUsersCode(inviter);
        Dialog dialog = addCodeScreen();
        click(dialog.findViewById(R.id.btn_commit));
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText(code);
        click(dialog.findViewById(R.id.btn_commit));
        waitUntil("bonus", () -> !dialog.isShowing());
        assertEquals("您成功领取1.00元", ShadowToast.getTextOfLatestToast());
        assertEquals(100, serverState(deviceTag()).getInt("balance"));
        assertEquals(100, serverState(inviter).getInt("invite_income"));

        Dialog again = addCodeScreen();
        ((EditText) again.findViewById(R.id.et_invite_code)).setText(code);
        click(again.findViewById(R.id.btn_commit));
        waitUntil("answer", () -> !again.isShowing());
        assertEquals("您已成功领取过", ShadowToast.getTextOfLatestToast());
        assertEquals(100, serverState(inviter).getInt("balance"));
    }

    private static Dialog addCodeScreen() {
        ActivityController<AccountAddInviteCodeActivity> screen = Robolectric.buildActivity(AccountAddInviteCodeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.setOnDismissListener(d -> screen.get().finish());
        return dialog;
    }

    @Test
    public void likeDialogOpensMarketPage() {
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
        waitUntil("QR image", () -> follow.qrBitmap != null);
        click(follow.findViewById(R.id.btn_send_wechat));
        SendMessageToWX.Req share = new SendMessageToWX.Req(shadowOf(a).getNextStartedActivity().getExtras());
        assertEquals("扫描下方二维码关注公众号,可立即提现", share.message.title);
        assertTrue(share.message.mediaObject instanceof WXImageObject);

        QCodeDialog qq = new QCodeDialog(a, 82465);
        qq.show();
        assertEquals("管理员QQ号：100000001", ((TextView) qq.findViewById(R.id.tv_content)).getText().toString());
        click(qq.findViewById(R.id.btn_send_wechat));
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qqApp);
        click(qq.findViewById(R.id.btn_send_wechat));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void registerChecksThenBindsMobile() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.register_et_phone)).setText("12800000000");
        click(a.findViewById(R.id.register_button_get_code));
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.register_et_phone)).setText("13800000000");
        click(a.findViewById(R.id.register_button_get_code));
        waitUntil("code sent", () -> a.findViewById(R.id.register_button_confirm).isEnabled());
        ((EditText) a.findViewById(R.id.register_et_verify_code)).setText("123");
        click(a.findViewById(R.id.register_button_confirm));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.register_et_verify_code)).setText(serverState(deviceTag()).getString("verify_code"));
        click(a.findViewById(R.id.register_button_confirm));
        waitUntil("bound", a::isFinishing);
        assertEquals("13800000000", serverState(deviceTag()).getString("mobile"));
        assertTrue(MyApplication.getPreferences().getBoolean("phone_register", false));
    }
}
