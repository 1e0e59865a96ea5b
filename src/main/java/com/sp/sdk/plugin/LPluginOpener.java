package com.sp.sdk.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.sp.sdk.plugin.manager.LApkManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds a Service class that lives in a plug-in file, the way Context.bindService would, but
 * inside the game's own process.
 */
public class LPluginOpener {

    private static final String TAG = "LPluginOpener";

    /**
     * The bound service of each connection, with the intent it was bound with.
     */
    private static final Map<ServiceConnection, BoundService> boundServices = new HashMap<>();

    private static class BoundService {
        final Service service;
        final Intent intent;

        BoundService(Service service, Intent intent) {
            this.service = service;
            this.intent = intent;
        }
    }

    /**
     * Loads the plug-in at apkPath, creates the service serviceName and hands its binder to
     * conn on the main thread. If that fails conn.onServiceDisconnected is called instead.
     * flags is accepted for the bindService signature; the service is always created.
     */
    public static void bindService(Context context, String apkPath, String serviceName, Intent intent,
                                   final ServiceConnection conn, int flags) {
        final ComponentName name = new ComponentName(context.getPackageName(), serviceName);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            ClassLoader loader = LApkManager.loadApk(context, apkPath);
            Class<?> serviceClass = loader.loadClass(serviceName);
            Service service = (Service) serviceClass.newInstance();
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(service, context.getApplicationContext());
            service.onCreate();
            final IBinder binder = service.onBind(intent);
            synchronized (boundServices) {
                boundServices.put(conn, new BoundService(service, intent));
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    conn.onServiceConnected(name, binder);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "bind plugin service failed: " + serviceName + " from " + apkPath, e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    conn.onServiceDisconnected(name);
                }
            });
        }
    }

    /**
     * Unbinds and destroys the service bound through conn, and forgets it.
     */
    public static void unBindService(Context context, ServiceConnection conn) {
        BoundService bound;
        synchronized (boundServices) {
            bound = boundServices.remove(conn);
        }
        if (bound != null) {
            bound.service.onUnbind(bound.intent);
            bound.service.onDestroy();
        }
    }
}
