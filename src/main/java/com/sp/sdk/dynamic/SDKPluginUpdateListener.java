/*
 * Reports a plug-in download through a horizontal, non-cancelable ProgressDialog. onStart creates
 * the dialog, onProgress updates it, and dismiss closes it and clears the field. Both onComplete
 * and onError finish by asking InnerController to call the SDK plug-in, while onStop only closes
 * the dialog.
 */
package com.sp.sdk.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.sp.sdk.core.InnerController;
import com.sp.sdk.utils.ToastUtils;

/**
 * Shows the player the plug-in download's progress. Every method is called from a background
 * thread, so the dialog is only touched on the activity's UI thread.
 */
public class SDKPluginUpdateListener {

    private static final String TAG = "SDKPluginUpdateListener";

    private final Activity activity;
    /**
     * Written and read only inside runnables passed to runOnUiThread; null before onStart and
     * after dismiss.
     */
    private ProgressDialog progressDialog;

    public SDKPluginUpdateListener(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        Log.i(TAG, "plugin update start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("热更新");
                progressDialog.setMessage("正在更新游戏内容，请稍候...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    public void onProgress(final long progress, final long max) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A progress report that arrives before the dialog exists or after dismiss is
                // dropped.
                if (progressDialog != null) {
                    // The int cast keeps only the low 32 bits, so a max of 3,000,000,000 becomes
                    // -1,294,967,296.
                    progressDialog.setMax((int) max);
                    progressDialog.setProgress((int) progress);
                }
            }
        });
    }

    /**
     * The new plug-in is in place: load it.
     */
    public void onComplete() {
        Log.i(TAG, "plugin update complete");
        dismiss();
        // dismiss only schedules the close on the UI thread, so this call can start before the
        // dialog is gone.
        InnerController.getInstance().callSDKPlugin();
    }

    /**
     * The download failed: tell the player and load the plug-in already there.
     */
    public void onError() {
        Log.e(TAG, "plugin update failed");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, "更新失败，将使用当前版本");
            }
        });
        // The toast and the close are both queued for the UI thread, and the plug-in call follows
        // on the calling thread.
        dismiss();
        InnerController.getInstance().callSDKPlugin();
    }

    public void onStop() {
        Log.i(TAG, "plugin update stopped");
        dismiss();
    }

    private void dismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field makes later onProgress calls and a repeated dismiss do
                    // nothing.
                    progressDialog = null;
                }
            }
        });
    }
}
