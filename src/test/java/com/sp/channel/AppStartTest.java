package com.sp.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sp.sdk.core.GameApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationReadsConfigStartsGdtAndBugly() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // sp_channel contains "gdt": tracking starts with the action set id from the config
        List<String> gdt = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDT")) {
            gdt.add(item.msg);
        }
        assertEquals("[GDTTracker.init ANDROID, GDTTracker.activateApp, GDTAction.init 1100000000 (secret key given), "
                + "GDTAction.logAction START_APP]", gdt.toString());
        // Bugly runs with the SDK's app id and the app's version name
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.0", CrashReport.getAppVer());
    }
}
