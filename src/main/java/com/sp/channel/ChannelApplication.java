/*
 * Reads plugin_config.properties from assets at application start. When its sp_channel value
 * contains "gdt", it initialises the GDT tracking and action SDKs with the action set id and
 * secret key from the same file and logs a START_APP action. Bugly crash reporting is then set up
 * for every channel.
 */
package com.sp.channel;

import android.app.Application;
import android.content.Context;

import com.qq.e.track.GDTTracker;
import com.qq.gdt.action.GDTAction;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XDeviceManager;
import com.sp.channel.utils.XDevicesUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String,String> extraConfig = XCommUtil.getAssetPropConfig(this.getApplicationContext(),"plugin_config.properties");
        String channelName = extraConfig.get("sp_channel");
        if (channelName.contains("gdt")) {//广点通平台
            //广点通效果数据追踪sdk
            GDTTracker.init(this, "ANDROID");
            GDTTracker.activateApp(this);
            String clientActionSetId = extraConfig.get("GDT_ActionSetID");
            String appSecretKey = extraConfig.get("GDT_AppSecretKey");
            GDTAction.init(this, clientActionSetId, appSecretKey);
            GDTAction.logAction("START_APP");
        }
        initBugly();
    }

    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = XDevicesUtil.getAppProcessName(context);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion(XDeviceManager.getVersionName(context));
        // Crash reports upload only from the main process, whose name equals the package name, or
        // when the process name could not be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        
        //bugly serviceId
        String buglyServiceId="YOUR_BUGLY_APP_ID";
        
        // The false argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(),buglyServiceId , false, strategy);
    }
}
