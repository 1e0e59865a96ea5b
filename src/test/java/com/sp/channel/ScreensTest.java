/*
 * Tests the channel's screens one by one under Robolectric, without SPGameController: the Tencent
 * login dialog, PayErrorDialog, a BaseDialog's size, CommonWebView with its JavaScript bridge and
 * link handling, the splash fade, and the WeChat entry activities of many game packages. A plain
 * host activity owns the dialogs, and small helpers read the last broadcast, view text, string
 * resources and the clipboard. TestSupport.click acts on the most recently shown dialog, so each
 * test shows a dialog just before it clicks in it.
 */
package com.sp.channel;

import static com.sp.TestSupport.click;
import static com.sp.TestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.activity.SplashActivity;
import com.sp.channel.entity.XLoginResponse;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh host and a
     * finished count of 0.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts calls of the close callback that openWeb hands to CommonWebView.
     */
    private int finished;

    /**
     * The newest broadcast the application sent; throws if none was sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Resolves a string resource by its name at runtime, so the expected text tracks the
     * resources.
     */
    private String str(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /**
     * Text of the first item in the primary clip; fails with an exception if nothing was ever
     * copied.
     */
    private String clip() {
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void loginDialogSendsQqOrWxAndBackCancels() {
        List<XLoginResponse> results = new ArrayList<>();
        // Each pair is a button id and the "type" extra its broadcast must carry.
        for (String[] c : new String[][]{{"iv_qq_login", "qqlogin"}, {"iv_wx_login", "wxlogin"}}) {
            // results::add collects any XLoginResponse the dialog hands back.
            TencentLoginDialog dialog = new TencentLoginDialog(host, results::add);
            dialog.show();
            for (String name : new String[]{"iv_qq_login", "iv_wx_login", "back_main"}) {
                ImageView image = dialog.findViewById(id(host, name));
                // All three buttons must be on screen with an image, not only the one clicked.
                assertTrue(name, image.isShown() && image.getDrawable() != null);
            }
            click(host, c[0]);
            assertEquals("tencent_sdk", lastBroadcast().getAction());
            assertEquals(c[1], lastBroadcast().getStringExtra("type"));
            assertFalse(dialog.isShowing());
        }
        TencentLoginDialog dialog = new TencentLoginDialog(host, results::add);
        dialog.show();
        click(host, "back_main");
        // Only the back button answered through the callback; QQ and WeChat answered by broadcast.
        assertEquals(1, results.size());
        assertEquals(404, results.get(0).getStatus());
        assertEquals("取消登陆", results.get(0).getMsg());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payErrorDialogShowsWhatCallersSetRunsListenersAndSavesAccount() {
        PayErrorDialog dialog = new PayErrorDialog(host);
        dialog.setTipText("tip");
        dialog.setCancelText("c");
        dialog.setConfimText("s");
        dialog.setOtherText("o");
        dialog.setCancelIsGone(true);
        List<String> ran = new ArrayList<>();
        // The cast chooses the View.OnClickListener overload, since Dialog has its own
        // setOnCancelListener taking another one-method listener.
        dialog.setOnCancelListener((View.OnClickListener) v -> ran.add("cancel"));
        dialog.setOnConfirmListener(v -> ran.add("sure"));
        dialog.setOnOhterListener(v -> ran.add("other"));
        dialog.saveAccountPic("sp123"); // before show(), as SPChannelAPI calls it
        dialog.show();
        // findViewById here takes the id name, a PayErrorDialog overload, unlike TestSupport.id.
        assertEquals("tip c s o", text(dialog.findViewById("tip_text")) + " " + text(dialog.findViewById("cancel"))
                + " " + text(dialog.findViewById("sure")) + " " + text(dialog.findViewById("other")));
        assertEquals(View.GONE, dialog.findViewById("cancel").getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById("other").getVisibility());
        for (String button : new String[]{"cancel", "sure", "other"}) {
            // Clicking goes through even to the gone cancel view, and each set listener runs.
            click(host, button);
        }
        assertEquals(Arrays.asList("cancel", "sure", "other"), ran);
        // With listeners set, the buttons don't close the dialog.
        assertTrue(dialog.isShowing());

        assertEquals("sp123", clip());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // saveAccountPic both copied the account and wrote account_<account>.png into the public
        // Pictures folder.
        assertTrue(new File(dir, "account_sp123.png").length() > 0);
    }

    @Test
    public void dialogNotFillingTheScreenHasASize() {
        // Built with false, the case the test name calls not filling the screen; only the layout
        // is set, and the window must get a positive height.
        BaseDialog dialog = new BaseDialog(host, false) {
            protected void loadLayout() {
                setContentView("sp_select_confirm_dialog");
            }

            protected void findViewById() {
            }

            protected void processLogic() {
            }

            protected void setListener() {
            }

            public void onClick(View v) {
            }
        };
        dialog.show();
        assertTrue(dialog.getWindow().getAttributes().height > 0);
    }

    @Test
    public void payErrorButtonWithoutListenerCloses() {
        for (String button : new String[]{"cancel", "sure", "other"}) {
            // A new dialog for each button, since each click is expected to close it.
            PayErrorDialog dialog = new PayErrorDialog(host);
            dialog.setOhterIsGone(true);
            dialog.show();
            assertEquals(View.VISIBLE, dialog.findViewById("cancel").getVisibility());
            assertEquals(View.GONE, dialog.findViewById("other").getVisibility());
            click(host, button);
            assertFalse(button, dialog.isShowing());
        }
    }

    /** Starts CommonWebView the way the SDK does (from an activity) and returns it resumed. */
    private CommonWebView openWeb(String title) {
        // Starts the screen through the SDK's static helper, then builds the activity from the
        // intent Robolectric recorded, so it gets the same extras: title, URL, bridge name and
        // close callback.
        CommonWebView.startCommonWebView(host, title, "http://h.example/page", "bridge", () -> finished++);
        return Robolectric.buildActivity(CommonWebView.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Under Robolectric the X5 WebView wraps a system WebView: its getView(). */
    private static WebView systemWebView(CommonWebView web) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(id(web, "game_server_webview"))).getView();
    }

    /**
     * The object the page registered under the name "bridge"; the cast fails if it isn't a
     * JSMethod.
     */
    private static CommonWebView.JSMethod bridge(WebView sys) {
        return (CommonWebView.JSMethod) shadowOf(sys).getJavascriptInterface("bridge");
    }

    @Test
    public void webViewShowsTitleLoadsUrlFollowsProgressAndBackFinishes() {
        CommonWebView web = openWeb("Help");
        WebView sys = systemWebView(web);
        ShadowWebView shadow = shadowOf(sys);
        assertEquals("Help", text(web.findViewById(id(web, "title_text"))));
        assertEquals("http://h.example/page", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("bridge") instanceof CommonWebView.JSMethod);

        ProgressBar bar = (ProgressBar) web.findViewById(id(web, "myProgressBar"));
        // At 50 the bar is shown with that progress; at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(sys, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(sys, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Back finishes the screen and runs the close callback once.
        web.findViewById(id(web, "back")).performClick();
        assertTrue(web.isFinishing());
        assertEquals(1, finished);
    }

    @Test
    public void jsBridgeCopiesAndStartsQqOrToasts() {
        CommonWebView.JSMethod js = bridge(systemWebView(openWeb("Help")));
        // copy fills the clipboard and shows one toast.
        js.copy("abc");
        assertEquals("abc", clip());
        assertEquals(1, ShadowToast.shownToastCount());

        // startQQ opens a view intent whose URI ends with the given number as uin.
        js.startQQ("12345");
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", qq.getDataString());

        shadowOf(app).checkActivities(true); // nothing can open mqqwpa: startActivity throws
        js.startQQ("12345");
        assertEquals("QQ启动失败,请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLinksGetRefererAndWechatPayWithoutWechatShowsTip() {
        // title, next url, Referer expected (null: plain load)
        String[][] cases = {
                {"Help", "https://wx.tenpay.com/cgi?x=1", "http://ref.example"},
                {"Help", "http://h.example/next", null},
                {str("title_vouchers"), "http://h.example/next", "http://ref.example"},
                {str("sp_pay"), "http://h.example/next", "http://ref.example"}};
        // Referer rules in the table: a tenpay link gets the Referer whatever the title; any other
        // link gets it only under the vouchers or payment title, and under "Help" it loads with no
        // extra headers.
        for (String[] c : cases) {
            WebView sys = systemWebView(openWeb(c[0]));
            // The Referer is set through the bridge, as the page would set it, before the link is
            // followed.
            bridge(sys).setReferer("http://ref.example");
            shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, c[1]);
            assertEquals(c[1], shadowOf(sys).getLastLoadedUrl());
            Map<String, String> headers = shadowOf(sys).getLastAdditionalHttpHeaders();
            // The failure message names the title and URL of the case that failed.
            assertEquals(c[0] + " " + c[1], c[2], headers == null ? null : headers.get("Referer"));
        }

        WebView sys = systemWebView(openWeb("Pay"));
        shadowOf(app).checkActivities(true); // no app for weixin://
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, "weixin://wap/pay?prepayid=1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayErrorDialog && dialog.isShowing());
        assertEquals(str("please_install_wechat"), text(dialog.findViewById(id(host, "tip_text"))));
    }

    @Test
    public void splashShowsImageLandscapeFadesInAndOutThenFinishes() {
        ShadowChoreographer.setPaused(true); // frames wait for the clock, else setup() runs the whole fade
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)
                .putExtra(SplashActivity.IMG_NAME_TAG, "sp_yuanbao")
                .putExtra(SplashActivity.ORIENTATION_TAG, Configuration.ORIENTATION_LANDSCAPE)).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash layout is the first child of the content root's first child, and its first
        // child is the image.
        ViewGroup layout = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(app.getResources().getIdentifier("sp_yuanbao", "mipmap", app.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());

        // One frame starts the animation; its alpha 250, 1000, 1750 ms in: fading in, shown, fading out.
        Animation animation = layout.getAnimation();
        // One 20 ms step runs a frame, which starts the animation and gives it a start time to
        // sample from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        float[] alpha = new float[3];
        for (int i = 0; i < 3; i++) {
            Transformation t = new Transformation();
            // Samples at 250, 1000 and 1750 ms after the start.
            animation.getTransformation(animation.getStartTime() + 250 + 750 * i, t);
            alpha[i] = t.getAlpha();
        }
        assertTrue(Arrays.toString(alpha), alpha[0] > 0 && alpha[0] < 1 && alpha[1] == 1 && alpha[2] > 0 && alpha[2] < 1);
        assertFalse(splash.isFinishing());

        // Unpaused, every frame advances the clock, so the animation runs to its end.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The animation's end is what finishes the activity.
        assertTrue(animation.hasEnded() && splash.isFinishing());
    }

    @Test
    public void wxEntryScreensStartAndHandleResponses() throws Exception {
        // The WXEntryActivity classes in these packages open and stay open.
        for (String pkg : new String[]{"com.sp.channel.wxapi", "com.tencent.tmgp.ppwscq", "com.tencent.tmgp.sp.ysjx.wxapi"}) {
            assertFalse(start(pkg + ".WXEntryActivity").isFinishing());
        }
        // For each of these game packages, a successful response broadcasts "tencent_sdk" with
        // type wx_login_ok and the code to package com.sp.channel, and each error code tried
        // finishes the screen.
        for (String game : new String[]{"ppwscq", "sptiantu", "qksgz", "splyjhyb", "sttiexue", "qrkongming",
                "lpsgqyj", "spfjwxyb", "spahcsyb", "splhcsyyb"}) {
            String cls = "com.tencent.tmgp." + game + ".wxapi.WXEntryActivity";
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.code = "code-" + game;
            start(cls).onResp(ok);
            Intent sent = lastBroadcast();
            // The class name is the failure message, so a failing package is named.
            assertEquals(cls, "tencent_sdk wx_login_ok " + ok.code + " com.sp.channel", sent.getAction() + " "
                    + sent.getStringExtra("type") + " " + sent.getStringExtra("code") + " " + sent.getPackage());
            for (int err : new int[]{-2, -4}) {
                YSDKWXEntryActivity screen = start(cls);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = err;
                screen.onResp(resp);
                assertTrue(cls + " " + err, screen.isFinishing());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static YSDKWXEntryActivity start(String cls) throws Exception {
        // Loads the entry class by name; a missing class throws ClassNotFoundException, and the
        // cast is unchecked because forName returns Class<?>.
        return Robolectric.buildActivity((Class<? extends YSDKWXEntryActivity>) Class.forName(cls)).setup().get();
    }
}
