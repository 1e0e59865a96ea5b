package com.sp.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.sp.channel.master.Constant;
import com.sp.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs the example game under Robolectric against the stand-ins, acting as a player would:
 * README's start command. It prints what the game's callbacks got.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void play() throws Exception {
        PlatformServer server = new PlatformServer();
        Constant.BASE_URL = server.start();
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            settle();
            game.login();
            settle();
            Dialog loginDialog = ShadowDialog.getLatestDialog();
            loginDialog.findViewById(id(game, "iv_qq_login")).performClick();
            settle();
            game.enterGame();
            settle();
            game.pay();
            settle();
            game.exit();
            settle();
            ShadowDialog.getLatestDialog().findViewById(id(game, "sure")).performClick();
            settle();
        } finally {
            server.stop();
        }
    }

    private static int id(ExampleGameActivity game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /** Lets the HTTP calls answer and runs what they posted to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
