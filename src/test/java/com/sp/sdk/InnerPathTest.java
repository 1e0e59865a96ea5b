/*
 * Drives SPGameController under Robolectric through the inner plug-in path. Init copies or
 * downloads the plug-in file, binds its service and inits it; login, logout, pay, game data and
 * exit then run against the SPService class found on the class path. The controllers and SPService
 * keep singleton or static state, so setUp resets it, and each test gets a fresh activity and its
 * own MockWebServer. startInit hands init a callback that fills an AtomicReference, and waitFor
 * waits for it and requires success. Update tests point InnerController at a served file and pick
 * Wi-Fi or mobile, and private LPluginOpener and LApkManager state is read by reflection.
 */
package com.sp.sdk;

import static com.sp.TestSupport.click;
import static com.sp.TestSupport.settle;
import static com.sp.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.InnerController;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.plugin.LPluginOpener;
import com.sp.sdk.plugin.manager.LApkManager;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.GameParams;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.service.SPService;
import com.sp.sdk.utils.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The inner path (core plug-in), reached as after a WeChat account move: yyb_is_obtained = 1. */
@RunWith(RobolectricTestRunner.class)
public class InnerPathTest {

    private final SPGameController sdk = SPGameController.getInstance();
    private final InnerController inner = InnerController.getInstance();
    private final MockWebServer server = new MockWebServer();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        sdk.exit(); // unbinds what an earlier test left bound
        // The singletons outlive each test, so values that earlier tests set are cleared here: an
        // update URL from serve(), force 1, a logout listener.
        inner.setUpdatePath(null);
        inner.setForce(0);
        sdk.setLogoutListener(null);
        newGame(ConnectivityManager.TYPE_MOBILE);
        // This must follow newGame because the preference is saved through the new activity.
        XPreferenceUtil.savePreference(game, "yyb_is_obtained", 1);
        // Port 0 lets the system choose a free port; server.url(...) later gives the address in
        // use.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initCopiesBindsAndInitsThePlugin() throws Exception {
        init();
        // With no update URL set, init copies the bundled asset unchanged to the plug-in path.
        assertArrayEquals(asset(), plugin());
        // gameParams is what SPService.doInit stored, so these checks see what actually crossed
        // the binding, including the orientation passed in startInit.
        GameParams p = (GameParams) field(boundService(), "gameParams");
        assertEquals("1001", p.getGameId());
        assertEquals("demo_game", p.getGame());
        assertEquals("demo", p.getGame_alias());
        assertEquals("yyb_gdt", p.getReferer());
        assertEquals(IOUtils.getDestPath(game), p.getPluginPath());
        assertEquals(SPGameController.ORIENTATION_HORIZONTAL, p.getScreenOrientation());
    }

    @Test
    public void loginAndLogout() throws Exception {
        init();
        LoginResponse player = login();
        assertEquals(1, player.getStatus());
        // SPService builds names as "sp" + game id + "_" + a static counter that keeps counting
        // across tests, so only the prefix is fixed.
        assertTrue(player.getUsername().startsWith("sp1001_"));

        AtomicReference<String> heard = new AtomicReference<>();
        sdk.setLogoutListener((code, msg) -> heard.set(code + " " + msg));
        sdk.logout();
        // Code 1 because login above left a current player; the full text doubles as the failure
        // message.
        assertTrue(heard.get(), heard.get().startsWith("1 "));

        // no listener: the default one toasts a failed logout (nobody signed in)
        sdk.setLogoutListener(null);
        // SPService now has no current player, so it answers 0 with the message checked below.
        sdk.logout();
        // Runs queued main-thread work so the default listener's toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前没有登录的玩家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromTheInitCallbackIsAnswered() throws Exception {
        // init's 1 means ready: a game signs in right from the callback
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<LoginResponse> player = new AtomicReference<>();
        sdk.init(game, SPGameController.ORIENTATION_HORIZONTAL, (code, msg) -> {
            result.set(code + " " + msg);
            // Login called from inside the init callback must still deliver its answer.
            sdk.login(player::set);
        });
        waitFor(result);
        assertNotNull("login from the init callback got no answer", player.get());
    }

    @Test
    public void payReportsUnpaidThenPaid() throws Exception {
        init();
        PayOrder order = pay();
        // SPService answers 404 unless the paid flag is set; money and extend info are copied from
        // the order, here the first two arguments to pay.
        assertEquals(404, order.getStatus());
        assertEquals("6", order.getMoney());
        assertEquals("60 gold", order.getExtendInfo());
        // SPService clears this flag on the next pay, so only one payment comes back paid.
        SPService.setNextPayPaid(true);
        assertEquals(1, pay().getStatus());
    }

    @Test
    public void gameDataReachesTheServiceWithItsType() throws Exception {
        init();
        GameData data = new GameData();
        data.setRoleName("hero");
        sdk.setGameData(data, 2);
        assertEquals("hero", SPService.getLastGameData().getRoleName());
        // The second argument of setGameData arrives as the data type; SPService keeps the last
        // GameData in a static field.
        assertEquals(2, SPService.getLastGameData().getDataType());
    }

    @Test
    public void exitDialogAndTearDownsUnbind() throws Exception {
        init();
        AtomicReference<String> exit = new AtomicReference<>();
        sdk.exit((code, msg) -> exit.set(code + " " + msg));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayErrorDialog);
        // 继续游玩 keeps the player in the game
        click(game, "other");
        assertFalse(dialog.isShowing());
        // A non-null login shows the service is still bound after the dialog was dismissed.
        assertNotNull(login());

        sdk.exit((code, msg) -> exit.set(code + " " + msg));
        click(game, "sure");
        assertEquals("1 退出游戏", exit.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertUnbound();

        // Each way out (exit with a confirmed dialog, exit() without a callback, onDestroy) must
        // unbind, so init runs again before each one.
        init();
        sdk.exit();
        assertUnbound();

        init();
        sdk.onDestroy(game);
        assertUnbound();
    }

    @Test
    public void updateOverWifiDownloadsWithProgressAndLoads() throws Exception {
        // serve() must run before init, because init reads the update URL.
        byte[] update = serve();
        newGame(ConnectivityManager.TYPE_WIFI);
        init();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress maximum is the download length (3000) and the progress reaches it before
        // the dialog is dismissed.
        assertEquals(update.length, progress.getMax());
        assertEquals(update.length, progress.getProgress());
        assertFalse(progress.isShowing());
        assertArrayEquals(update, plugin());
    }

    @Test
    public void updateWithoutWifiAsks() throws Exception {
        byte[] update = serve();
        // 取消 with force: the game closes, nothing is downloaded or loaded
        inner.setForce(1);
        // On mobile the SDK asks before downloading; with force 1, cancelling closes the game, and
        // the init callback never fires.
        AtomicReference<String> result = startInit();
        answer(AlertDialog.BUTTON_NEGATIVE);
        settle();
        assertTrue(game.isFinishing());
        assertNull(result.get());
        // The one queued update response is still unconsumed and is left for the 更新 step below.
        assertEquals(0, server.getRequestCount());

        // 取消 without force: the present plug-in loads
        inner.setForce(0);
        // A new activity replaces the one that is finishing.
        newGame(ConnectivityManager.TYPE_MOBILE);
        result = startInit();
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(result);
        assertArrayEquals(asset(), plugin());
        assertEquals(0, server.getRequestCount());

        // 更新: downloads over the present plug-in, then loads it afresh
        Object oldLoader = loader();
        newGame(ConnectivityManager.TYPE_MOBILE);
        result = startInit();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(result);
        assertArrayEquals(update, plugin());
        assertNotSame(oldLoader, loader());
        assertFalse(game.isFinishing());
    }

    @Test
    public void failedDownloadToastsAndLoadsThePresentPlugin() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        inner.setUpdatePath(server.url("/sp_core.apk").toString());
        newGame(ConnectivityManager.TYPE_WIFI);
        init();
        assertEquals("更新失败，将使用当前版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(asset(), plugin());
    }

    // --- helpers ---

    private void newGame(int networkType) {
        // setup() takes the activity through its start-up lifecycle; the shadow then reports a
        // connected network of the given type, which decides whether the SDK asks before an
        // update.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Serves a 3000-byte update (unlike the asset) and points the SDK at it. */
    private byte[] serve() {
        byte[] update = new byte[3000];
        for (int i = 0; i < update.length; i++) {
            update[i] = (byte) (i * 7);
        }
        // The update's bytes differ from the asset's, so plugin() shows which file ended up in
        // place.
        server.enqueue(new MockResponse().setBody(new Buffer().write(update)));
        inner.setUpdatePath(server.url("/sp_core.apk").toString());
        return update;
    }

    private AtomicReference<String> startInit() {
        AtomicReference<String> result = new AtomicReference<>();
        sdk.init(game, SPGameController.ORIENTATION_HORIZONTAL, (code, msg) -> result.set(code + " " + msg));
        return result;
    }

    private void init() throws Exception {
        waitFor(startInit());
    }

    private static void waitFor(AtomicReference<String> result) throws Exception {
        // Any init answer other than code 1 with 初始化成功 fails the test here.
        waitUntil(() -> result.get() != null);
        assertEquals("1 初始化成功", result.get());
    }

    private void answer(int button) throws Exception {
        // startInit can return before the ask dialog is up, so this waits until an AlertDialog is
        // the latest dialog and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private LoginResponse login() {
        AtomicReference<LoginResponse> player = new AtomicReference<>();
        sdk.login(player::set);
        // Read right after the call: a result counts only if the callback ran within sdk.login,
        // and null means no answer, which assertUnbound relies on.
        return player.get();
    }

    private PayOrder pay() {
        AtomicReference<PayOrder> order = new AtomicReference<>();
        sdk.pay("6", "60 gold", "60 gold for 6 yuan", "ext", order::set);
        return order.get();
    }

    /** Unbound: no service behind the connection and login gives no answer. */
    private void assertUnbound() throws Exception {
        assertNull(boundService());
        assertNull(login());
    }

    private byte[] asset() throws Exception {
        return game.getAssets().open(IOUtils.CORE_PLUGIN_NAME).readAllBytes();
    }

    private byte[] plugin() throws Exception {
        return Files.readAllBytes(Paths.get(IOUtils.getDestPath(game)));
    }

    /** The class loader LApkManager keeps for the plug-in file. */
    private Object loader() throws Exception {
        // loaders is a static map keyed by the plug-in path, so the owner passed is null.
        return ((Map<?, ?>) field(null, LApkManager.class, "loaders")).get(IOUtils.getDestPath(game));
    }

    /** The plug-in service LPluginOpener holds bound, or null. */
    private static Object boundService() throws Exception {
        Map<?, ?> bound = (Map<?, ?>) field(null, LPluginOpener.class, "boundServices");
        // An empty map means nothing is bound; otherwise the service field of the first entry is
        // read.
        return bound.isEmpty() ? null : field(bound.values().iterator().next(), "service");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so this works only for
        // fields of owner's own runtime class, not its superclasses.
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
