/*
 * Drives the YSDK channel through SPGameController the way a game would, under Robolectric and
 * against the platform server from TestSupport. Before each test, setUp points the SDK at that
 * server, logs YSDK out, builds a plain activity to act as the game, sets a logout listener and
 * waits for init to finish on the main looper. Every callback appends one line to the shared list
 * heard, and the tests assert on those lines. Answers come from other threads, so tests wait on
 * TestSupport.waitUntil rather than checking right after a call. The helpers chain: signInWithQQ,
 * then enterRole, then payAndWait.
 */
package com.sp.channel;

import static com.sp.TestSupport.click;
import static com.sp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.sp.TestSupport;
import com.sp.channel.entity.RequestPayInfo;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.DaoUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tmgp.sptiantu.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The YSDK channel path, as a game drives it through SPGameController (SDK_CHANNEL=1 in the shipped config). */
@RunWith(RobolectricTestRunner.class)
public class ChannelPathTest {

    /**
     * getInstance returns the one controller shared by every test, so setUp has to call init again
     * on it each time.
     */
    private final SPGameController sdk = SPGameController.getInstance();
    /**
     * Synchronized because callbacks can add lines from other threads while waitUntil reads the
     * list on the test thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Has to run before init below, or init would reach the URLs Constant already holds.
        TestSupport.usePlatformServer();
        // Clears any login record left by an earlier test, so the first login of each test goes
        // through the dialog.
        YSDKApi.logout();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int code, String msg) {
                heard.add("logout " + code + " " + msg);
            }
        });
        // The callback records whether it ran on the main looper; waitFor below expects "main", so
        // an init answer delivered on another thread makes setUp time out.
        sdk.init(game, SPGameController.ORIENTATION_VERTICAL, new SPInitCallback() {
            @Override
            public void onResult(int code, String msg) {
                heard.add("init " + code + " " + msg + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            }
        });
        // Waits for the exact success line, then empties the list so each test sees only its own
        // lines.
        waitFor("init 1 初始化完成 main");
        heard.clear();
    }

    /**
     * Matches a whole recorded line exactly; if it never appears, waitUntil fails the test after
     * about 10 seconds.
     */
    private void waitFor(final String line) throws Exception {
        waitUntil(() -> heard.contains(line));
    }

    /**
     * On success (status 1) it records the username, otherwise the message, e.g. "login 404 取消登陆".
     */
    private final SPLoginCallback login = new SPLoginCallback() {
        @Override
        public void onResult(LoginResponse r) {
            heard.add("login " + r.getStatus() + " " + (r.getStatus() == 1 ? r.getUsername() : r.getMsg()));
        }
    };

    /**
     * Records status, order id and message; a created order shows up as status 7 with an id
     * starting "SP", which is what payAndWait checks first.
     */
    private final SPPayCallback pay = new SPPayCallback() {
        @Override
        public void onResult(PayOrder o) {
            heard.add("pay " + o.getStatus() + " " + o.getOrderid() + " " + o.getMsg());
        }
    };

    /**
     * Opens the login dialog, picks QQ, and waits for the username the SDK is expected to build:
     * "yyb_" followed by the open id from YSDK's login record.
     */
    private String signInWithQQ() throws Exception {
        sdk.login(login);
        click(game, "iv_qq_login");
        UserLoginRet record = new UserLoginRet();
        // The record is read after the click, so it holds the open id of the login just made.
        YSDKApi.getLoginRecord(record);
        String username = "yyb_" + record.open_id;
        waitFor("login 1 " + username);
        return username;
    }

    /**
     * Fixed server "7" and role "r1"/"hero"; type goes straight to setGameData. The tests pass 1
     * before paying and 2 where pending orders should be confirmed.
     */
    private void enterRole(int type) {
        GameData data = new GameData();
        data.setServerid("7");
        data.setRoleId("r1");
        data.setRoleName("hero");
        sdk.setGameData(data, type);
    }

    /**
     * Expects exactly two lines: the order creation, then the outcome, where ORDER in result
     * stands for the new id. Example: with id SP42 and result "1 ORDER 支付成功", the second line must
     * be "pay 1 SP42 支付成功". Returns the id.
     */
    private String payAndWait(String amount, String result) throws Exception {
        heard.clear();
        sdk.pay(amount, "gold", "gold pack", "ext", pay);
        // The list was cleared just before, so a size of 2 counts only this payment's callbacks.
        waitUntil(() -> heard.size() == 2);
        String created = heard.get(0);
        assertTrue(created, created.startsWith("pay 7 SP"));
        // "pay 7 SP42 …" split on spaces gives "SP42" at index 2; this relies on the id holding no
        // spaces.
        String orderId = created.split(" ")[2];
        assertEquals("pay " + result.replace("ORDER", orderId), heard.get(1));
        return orderId;
    }

    @Test
    public void initThenLoginThroughDialogThenFromRecord() throws Exception {
        // The init in setUp already sent the activation request for game 1001.
        assertTrue(TestSupport.SERVER.received().toString().contains("do=active game_id=1001"));
        // init registers one receiver for "tencent_sdk", the action the login dialog broadcasts.
        assertEquals(1, shadowOf(game.getApplication()).getReceiversForIntent(new Intent("tencent_sdk")).size());

        String username = signInWithQQ();
        // The dialog that served the QQ login is a TencentLoginDialog, and it is closed by the
        // time the login answers.
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        assertTrue(loginDialog instanceof TencentLoginDialog);
        assertFalse(loginDialog.isShowing());

        heard.clear();
        // A second login with a record present answers without a new dialog: the latest dialog is
        // still the same instance.
        sdk.login(login);
        waitFor("login 1 " + username);
        assertSame(loginDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginCancelAndYsdkErrorFlag() throws Exception {
        sdk.login(login);
        // Backing out of the dialog answers the login with 404.
        click(game, "back_main");
        waitFor("login 404 取消登陆");

        // The next YSDK login fails with 1004. Both the login callback and the logout listener
        // hear the SDK's text followed by YSDK's message.
        YSDKApi.setNextLoginResult(1004, "no QQ");
        sdk.login(login);
        click(game, "iv_qq_login");
        waitFor("login 404 手机未安装手Q，请安装后重试 no QQ");
        waitFor("logout 404 手机未安装手Q，请安装后重试 no QQ");
    }

    @Test
    public void wechatAccountNotExistedIsSavedAndMovesToThePlugin() throws Exception {
        // the platform can't look up an empty code: the game hears of it
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "";
        wx.onResp(resp);
        // With the empty code, the 2004 failure reaches the game as a generic WeChat failure, and
        // no account is marked as obtained.
        YSDKApi.setNextLoginResult(2004, "user not existed");
        sdk.login(login);
        click(game, "iv_wx_login");
        waitFor("login 404 微信登录失败，请重试");
        assertEquals(0, XPreferenceUtil.getPreference(game, "yyb_is_obtained", 0));

        // job 13: the WeChat screen hands the code to SPChannelAPI's receiver
        resp.code = "c0de";
        wx.onResp(resp);
        // Delivers the receiver's broadcast before login, so the SDK already holds the code.
        shadowOf(Looper.getMainLooper()).idle();
        YSDKApi.setNextLoginResult(2004, "user not existed");
        sdk.login(login);
        click(game, "iv_wx_login");
        // With a code in hand, the same 2004 reaches the game with YSDK's own message, and the SDK
        // creates and stores an account.
        waitFor("login 404 user not existed");

        // The account name is "wx_" followed by the WeChat code, here "wx_c0de".
        assertEquals("wx_c0de", XPreferenceUtil.getPreference(game, "last_login_openid", ""));
        assertEquals(1, XPreferenceUtil.getPreference(game, "yyb_is_obtained", 0));
        // The latest dialog shows the new account and its password, and the account name is also
        // put on the clipboard.
        Dialog fallback = ShadowDialog.getLatestDialog();
        String tip = ((TextView) fallback.findViewById(TestSupport.id(game, "tip_text"))).getText().toString();
        assertTrue(tip, tip.contains("账号: wx_c0de") && tip.contains("密码: 12345678"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_c0de", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Opens the SDK's own database file (flags 0) to check the first login_account row: column
        // 0 is the account, column 1 the password.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("sp_channel.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT * FROM login_account", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("wx_c0de", c.getString(0));
            assertEquals("12345678", c.getString(1));
        }
        db.close();

        // the next start takes the core plug-in
        heard.clear();
        // After an account is obtained, init answers with a different success message from the one
        // setUp waits for.
        sdk.init(game, SPGameController.ORIENTATION_VERTICAL, new SPInitCallback() {
            @Override
            public void onResult(int code, String msg) {
                heard.add("init " + code + " " + msg);
            }
        });
        waitFor("init 1 初始化成功");
    }

    @Test
    public void payUnpaidPaidAndRefused() throws Exception {
        signInWithQQ();
        enterRole(1);
        // With no recharge set as paid, the order is created and then reported as cancelled by the
        // user.
        payAndWait("6", "404 ORDER 用户取消支付");

        // The next recharge is paid, so the stored record for that order must reach status 200;
        // waitUntil is needed because the record is updated later.
        YSDKApi.setNextRechargePaid(true);
        final String paid = payAndWait("6", "1 ORDER 支付成功");
        waitUntil(() -> DaoUtil.getRequestPayInfo(paid) != null && DaoUtil.getRequestPayInfo(paid).getStatus() == 200);

        // the platform refuses the order, or can't be reached: the game hears it once
        heard.clear();
        // The platform refuses amount "0": one callback with a null order id and no creation line.
        sdk.pay("0", "gold", "gold pack", "ext", pay);
        waitUntil(() -> heard.size() == 1);
        String orderUrl = Constant.XCHANNEL_PAY;
        // A path the server doesn't know makes the order request fail with 404. Constant is
        // static, so the URL is restored before anything else can see it.
        Constant.XCHANNEL_PAY = orderUrl + ".missing";
        sdk.pay("6", "gold", "gold pack", "ext", pay);
        waitUntil(() -> heard.size() == 2);
        Constant.XCHANNEL_PAY = orderUrl;
        // Lets any late callbacks arrive, so the list compare below also shows each failure was
        // reported only once.
        TestSupport.settle();
        assertEquals("[pay 404 null 金额不正确, pay 404 null ERROR: 404   ERROR_MSG: Not Found]", heard.toString());
    }

    @Test
    public void enteringTheGameConfirmsPendingOrders() throws Exception {
        signInWithQQ();
        enterRole(1);
        final String unconfirmed = payAndWait("6", "404 ORDER 用户取消支付");
        // Stores two pending records in zone 7: the order the platform created but never saw paid,
        // and an id it never issued.
        for (String id : new String[]{unconfirmed, "SP-unknown"}) {
            RequestPayInfo info = new RequestPayInfo();
            info.setExtendInfo(id);
            info.setZoneid("7");
            DaoUtil.saveRequestPayInfo(info);
        }
        // Entering the game (type 2) sends "do=enter" and confirms pending orders, moving the
        // known one to status 200.
        enterRole(2);
        waitUntil(() -> DaoUtil.getRequestPayInfo(unconfirmed).getStatus() == 200);
        assertTrue(TestSupport.SERVER.received().toString().contains("do=enter"));
        // an order the platform never made stays pending
        assertEquals(1, DaoUtil.getEffectiveRequestPayInfo().size());
        // getEffectiveRequestPayInfo lists the still-pending records, and only the unknown id
        // remains.
        assertEquals("SP-unknown", DaoUtil.getEffectiveRequestPayInfo().get(0).getExtendInfo());
    }

    @Test
    public void logoutAndExitDialog() throws Exception {
        // The result reaches the listener set in setUp.
        sdk.logout();
        waitFor("logout 1 登出成功");

        ExitListener exit = new ExitListener() {
            @Override
            public void onExit(int code, String msg) {
                heard.add("exit " + code + " " + msg);
            }
        };
        sdk.exit(exit);
        // Cancel answers exit with 404 and doesn't log out: the list holds only the earlier logout
        // line.
        click(game, "cancel");
        assertEquals("[logout 1 登出成功, exit 404 继续游戏]", heard.toString());
        sdk.exit(exit);
        heard.clear();
        // "other" logs out instead of exiting; the dialog has to be opened again for the next
        // choice.
        click(game, "other");
        waitFor("logout 1 登出成功");
        sdk.exit(exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("休息一下", ((TextView) dialog.findViewById(TestSupport.id(game, "sure"))).getText().toString());
        // The button labelled "休息一下" exits with 1 and closes the dialog.
        click(game, "sure");
        assertEquals("[logout 1 登出成功, exit 1 退出游戏]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lifecycleAsksPermissionsAndForwardsHooks() {
        // While the two storage permissions are missing, onCreate requests permissions with code
        // 102; once both are granted, its next request carries 107.
        sdk.onCreate(game, null);
        assertEquals(102, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        sdk.onCreate(game, null);
        assertEquals(107, shadowOf(game).getLastRequestedPermission().requestCode);

        // Clears the log so only the lines from the two lifecycle calls are compared. onResume
        // logs GDT's start-app action and session start before YSDK's onResume, and onPause ends
        // the GDT session before YSDK's onPause.
        ShadowLog.clear();
        sdk.onResume(game);
        sdk.onPause(game);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("GDT") || item.tag.equals("YSDK")) {
                logs.add(item.msg);
            }
        }
        assertEquals("[GDTAction.logAction START_APP, GDTTracker.onSessionStart, onResume, GDTTracker.onSessionEnd, onPause]",
                logs.toString());
    }
}
