/*
 * Drives the exchange tab (ExchangeFragment inside a bare FragmentActivity), the withdrawal result
 * screen and the records list. Every test seeds balances and withdrawals through server() before
 * the screens load. It then checks both the labels and serverState. Balances are kept in fen and
 * shown in yuan, so 1234 fen shows as "12.34". server, click, text and exchangeTab are
 * package-visible and are shared with CheckInTest.
 */
package com.evralix.fvc.chan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.BindWechatDialog;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange tab's jobs: balance, amounts and ticker; withdrawals; the withdrawal records. */
public class ExchangeTest extends AppTestCase {

    /** Runs a stand-in server command ("cmd=...&..."), or an admin route ("/path?..."), as the user. */
    static JSONObject server(String userId, String query) throws Exception {
        // A leading slash picks the admin route, with user_id added after the query, so such
        // queries must already carry their '?'. Otherwise user_id comes first and the command
        // follows: "/add_balance?fen=600" for user u becomes the admin path
        // "/add_balance?fen=600&user_id=u".
        String url = query.startsWith("/") ? "http://stub.admin" + query + "&user_id=" + userId
                : "http://share.appserver.example/cmd.jsp?user_id=" + userId + "&" + query;
        return fetch(url);
    }

    static void click(View view) {
        // Idling the main looper before the click lets pending layout run. Idling after it runs
        // whatever work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tab as HomeActivity adds it, once the app has stored the account config it fetches at start. */
    static FragmentActivity exchangeTab() {
        // The fragment reads the stored account config, so it is added only after getUserInfo
        // returns non-null.
        waitUntil("account config", () -> AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ExchangeFragment.newInstance()).commitNow();
        return host;
    }

    private static void logIn() {
        // commit writes synchronously, so the fragment created afterwards already sees the WeChat
        // id and token and treats the user as logged in.
        MyApplication.getPreferences().edit().putString("wechat_open_id", "o1").putString("wechat_access_token", "t1").commit();
    }

    /** Taps the amount card of the given yuan. */
    private static void tapAmount(Activity host, String yuan) {
        // Only laid-out children are searched, so the looper is idled first and the card must be
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = host.findViewById(R.id.rl_content);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.tv_amount).equals(yuan + "元现金红包")) {
                click(cards.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no card of " + yuan);
    }

    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // Polls until the activity records a started intent; reading it also removes it from the
        // queue.
        waitUntil("next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void tabShowsBalanceAmountsAndRecentWithdrawals() throws Exception {
        // A second user funds 100 fen and withdraws it all, so the ticker has someone else's 1.00
        // yuan withdrawal to show.
        String other = "other-" + deviceTag();
        server(other, "/add_balance?fen=100");
        server(other, "cmd=request_transfer_cash&amount=100");
        server(deviceTag(), "/add_balance?fen=1234");
        Activity host = exchangeTab();
        waitUntil("balance", () -> text(host.getWindow().getDecorView(), R.id.tv_balance).equals("12.34"));
        RecyclerView cards = host.findViewById(R.id.rl_content);
        // The default config offers six amounts.
        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals("提现1元到微信", text(cards.getChildAt(0), R.id.tv_top_amount));
        View ticker = host.findViewById(R.id.limitScroll);
        waitUntil("ticker", () -> ((android.view.ViewGroup) ticker).getChildCount() > 0);
        assertEquals("匿名用户", text(ticker, R.id.tv_nick));
        assertEquals("提现1.00元成功", text(ticker, R.id.tv_money));

        click(host.findViewById(R.id.btn_exchange_record));
        assertEquals(ExchangeRecordActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void loggedOutTapShowsWeChatBind() {
        Activity host = exchangeTab();
        tapAmount(host, "1");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindWechatDialog);
    }

    @Test
    public void withdrawPaysFromBalanceThenFindsItShort() throws Exception {
        // 600 fen less the 5-yuan (500 fen) withdrawal leaves 100 fen, shown as "1.00". The second
        // 5-yuan tap then finds the balance short and leaves it at 100.
        server(deviceTag(), "/add_balance?fen=600");
        logIn();
        Activity host = exchangeTab();
        tapAmount(host, "5");
        Intent result = nextStarted(host);
        assertEquals("1.00", text(host.getWindow().getDecorView(), R.id.tv_balance));
        assertEquals(100, serverState(deviceTag()).getInt("balance"));
        Activity paid = Robolectric.buildActivity(ExchangeResultActivity.class, result).setup().get();
        assertEquals("提现成功", text(paid.getWindow().getDecorView(), R.id.tv_result));
        assertEquals("5元已提现到微信", text(paid.getWindow().getDecorView(), R.id.tv_result_desc));

        tapAmount(host, "5");
        Activity shortOf = Robolectric.buildActivity(ExchangeResultActivity.class, nextStarted(host)).setup().get();
        assertEquals("余额不足", text(shortOf.getWindow().getDecorView(), R.id.tv_result));
        assertEquals(100, serverState(deviceTag()).getInt("balance"));
    }

    @Test
    public void amountOutsideTheServersListIsRefused() throws Exception {
        server(deviceTag(), "/add_balance?fen=600");
        logIn();
        FragmentActivity host = exchangeTab();
        // Saves a config offering only 200 fen, then replaces the fragment so it reads the new
        // config. The server still refuses that amount, and the balance stays at 600.
        AccountServiceImpl.getInstance(host).saveConfig("{\"exchange\":{\"amounts\":[\"200\"]}}");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ExchangeFragment.newInstance()).commitNow();
        tapAmount(host, "2");
        waitUntil("refusal", () -> "此金额暂时无效,请选择其它金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(600, serverState(deviceTag()).getInt("balance"));
    }

    @Test
    public void recordsListOwnWithdrawalsPageByPage() throws Exception {
        server(deviceTag(), "/add_balance?fen=1100");
        // 1100 fen covers eleven withdrawals of 100 fen each, one more than the first page holds.
        for (int i = 0; i < 11; i++) {
            server(deviceTag(), "cmd=request_transfer_cash&amount=100");
        }
        Activity a = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        PullToRefreshListView records = a.findViewById(R.id.ptr_exchange_record);
        ListView list = records.getRefreshableView();
        // The adapter holds one item ahead of the rows, so 1 + 10 means a full first page and
        // position 1 is the first record.
        waitUntil("first page", () -> list.getAdapter().getCount() == 1 + 10);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("提现1.00元", text(row, R.id.tv_money));
        assertEquals("已到账", text(row, R.id.tv_status));
        // Dragging past the end loads the next page, which adds the eleventh record.
        pullUp(records);
        waitUntil("next page", () -> list.getAdapter().getCount() == 1 + 11);
    }

    /** A finger drags the list up past its end. */
    private static void pullUp(View view) {
        // The touch starts 10 px above the bottom. Ten moves of 30 px each then drag it 300 px
        // upward over 100 ms, and it is lifted at 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
