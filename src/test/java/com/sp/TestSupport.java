package com.sp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.sp.channel.master.Constant;
import com.sp.platform.PlatformServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: one platform-server stand-in for the whole JVM (Constant completes its URLs
 * only once), and waiting for answers that come from other threads.
 */
public final class TestSupport {

    public static final PlatformServer SERVER = new PlatformServer();
    private static final String BASE_URL = SERVER.start();

    private TestSupport() {
    }

    /** Points the SDK at the platform-server stand-in: call it before SPGameController.init. */
    public static void usePlatformServer() {
        Constant.BASE_URL = BASE_URL;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Lets pending work finish when nothing more is expected. */
    public static void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Clicks the view of that id name in the dialog shown last. */
    public static void click(Activity activity, String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id(activity, idName));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
