/*
 * Singleton that drives the SDK lifecycle. init hands work to a background thread, which either
 * downloads a plugin APK from updatePath first or, with no URL, copies the bundled core when no
 * plugin file exists and binds a service from the plugin. A non-Wi-Fi download needs the user's
 * approval in a dialog. Once the service connects, doInit builds GameParams from asset config and
 * device data and passes them to the service with the init callback. Login, logout, pay and
 * game-data calls forward to the bound ISPService only while isInit is true; otherwise they do
 * nothing. spService, isInit, cancelUpdate and executor are static, so every caller shares them.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sp.channel.utils.XCommUtil;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.dynamic.SDKPluginUpdateListener;
import com.sp.sdk.plugin.LPluginOpener;
import com.sp.sdk.plugin.manager.LApkManager;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.GameParams;
import com.sp.sdk.service.ISPService;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.DeviceManager;
import com.sp.sdk.utils.HttpUtils;
import com.sp.sdk.utils.IOUtils;
import com.sp.sdk.utils.StringManagerUtils;
import com.sp.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerController {

	private static String TAG = "InnerController";
	/**
	 * Null until onServiceConnected; the forwarding methods rely on isInit rather than a null
	 * check to avoid calling it early.
	 */
	private static ISPService spService = null;

	public static final int ORIENTATION_VERTICAL = 1;
	public static final int ORIENTATION_HORIZONTAL = 2;

	/**
	 * Plugin download URL; setUpdatePath must be called before init, because the init task reads
	 * it once to choose between downloading and loading the existing plugin.
	 */
	private String updatePath;

	/**
	 * Only the value 1 makes the update mandatory; declining a mandatory update finishes the game
	 * activity.
	 */
	private int force;
	private SPInitCallback initCallback;

	private List<String> outPackageNamePlugins;
	private List<String> outActivityNamePlugins;

	/**
	 * True from service connection until unbind or disconnect, and gates every forwarded call.
	 */
	private static boolean isInit = false;
	private Activity gameMainActivity;

	private String initJson = "";
	/**
	 * Set by stop to end a running download loop; each new download resets it to false.
	 */
	private static AtomicBoolean cancelUpdate = new AtomicBoolean(false);
	/**
	 * Runs the init task and downloads off the UI thread.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private int mScreenorientation = 1;
	private SPLogoutCallback mSPLogoutCallback;

	/**
	 * Connection for the plugin service; its callbacks drive the rest of initialisation.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// A disconnect also reports an init failure through the stored callback, even if init
			// had already succeeded.
			isInit = false;
			Log.e(TAG, "client service disconnected...");
			if (initCallback != null)
				initCallback.onResult(0, "SDK\u521d\u59cb\u5316\u5931\u8d25" + name.flattenToString());
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "client service connected...");
			// spService must be assigned before doInit runs, since doInit calls straight into it.
			spService = ISPService.Stub.asInterface(service);
			isInit = true;
			doInit();
		}
	};

	public String getInitJson() {
		return initJson;
	}

	public void setInitJson(String initJson) {
		this.initJson = initJson;
	}

	public boolean isForce() {
		return force == 1;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getUpdatePath() {
		return updatePath;
	}

	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}

	public Activity getGameMainActivity() {
		return gameMainActivity;
	}

	public void setGameMainActivity(Activity gameMainActivity) {
		this.gameMainActivity = gameMainActivity;
	}

	public List<String> getOutPackageNamePlugins() {
		return outPackageNamePlugins;
	}

	public void setOutPackageNamePlugins(List<String> outPackageNamePlugins) {
		this.outPackageNamePlugins = outPackageNamePlugins;
	}

	public List<String> getOutActivityNamePlugins() {
		return outActivityNamePlugins;
	}

	public void setOutActivityNamePlugins(List<String> outActivityNamePlugins) {
		this.outActivityNamePlugins = outActivityNamePlugins;
	}

	private InnerController() {

	}

	/**
	 * Holder idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
	 */
	private static class InnerControllerHolder {
		private static final InnerController INSTANCE = new InnerController();
	}

	public static InnerController getInstance() {
		return InnerControllerHolder.INSTANCE;
	}

	/**
	 * Returns at once; the activity, orientation and callback are stored for the background task.
	 * If scheduling throws, the callback receives code 0 and the error is rethrown.
	 */
	public void init(Activity gameMainActivity, int screen, SPInitCallback initCallback) {
		this.gameMainActivity = gameMainActivity;
		mScreenorientation = screen;
		try {
			this.initCallback = initCallback;
			InnerController.executor.execute(new InitConfigRequestRunable());
		} catch (Throwable e) {
			Log.i(TAG, "init exception...");
			if (initCallback != null)
				initCallback.onResult(0, "SDK\u521d\u59cb\u5316\u5931\u8d25");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only RemoteException is caught; a failure while reading the properties file or device data
	 * propagates out of the connection callback without reaching initCallback.
	 */
	private void doInit() {
		try {
			GameParams gameParams = new GameParams();
			// 从assets中获取配置文件中的参数
			Map<String, String> sdkPropConfig = XCommUtil.getAssetPropConfig(gameMainActivity, "plugin_config.properties");
			String game_id = sdkPropConfig.get(Constant.META_GAME_ID);
			String game = sdkPropConfig.get(Constant.META_GAME_NAME);
			String game_alias = sdkPropConfig.get(Constant.META_GAME_ALIAS);
			String referer = sdkPropConfig.get(Constant.META_CHANNELS);

			String device_imei = DeviceManager.getInstance().getImei(gameMainActivity);
			gameParams.setGameId(game_id);
			gameParams.setGame(game);
			gameParams.setReferer(referer);
			// Union, developer server, ad param, platform and both server fields are fixed here
			// rather than taken from the matching Constant keys.
			gameParams.setUnion("0");

			gameParams.setDeveloperServer("-1");
			gameParams.setAd_param("test");
			gameParams.setPlatform(3);
			gameParams.setGame_alias(game_alias);
			gameParams.set_server("-1");
			gameParams.setServer("-1");
			gameParams.setDevice_imei(device_imei);
			gameParams.setScreenOrientation(mScreenorientation);
			// Same plugin path that bindService loaded the service from.
			gameParams.setPluginPath(IOUtils.getDestPath(gameMainActivity));
			spService.doInit(gameParams, initCallback);
		} catch (RemoteException e) {
			Log.i(TAG, "doInit exception...");
			if (initCallback != null)
				initCallback.onResult(0, "SDK\u521d\u59cb\u5316\u5931\u8d25");
			e.printStackTrace();
		}
	}

	/**
	 * Without a connected service the call is dropped and the callback is never invoked; a remote
	 * failure produces a response with status 404.
	 */
	public void doLogin(SPLoginCallback callback) {
		if (isInit) {
			try {
				spService.doLogin(callback);
			} catch (RemoteException e) {
				Log.i(TAG, "doLogin exception...");
				e.printStackTrace();
				if (callback != null) {
					LoginResponse response = new LoginResponse();
					response.setStatus(404);
					response.setMsg("登陆失败: " + e.getMessage());
					callback.onResult(response);
				}
			}
		}
	}

	public void setLogoutListener(SPLogoutCallback callback) {
		this.mSPLogoutCallback = callback;
	}

	/**
	 * Installs a default callback on first use that toasts the message for result code 0; that
	 * callback is kept for later calls.
	 */
	public void doLogout() {
		if (isInit) {
			try {
				if (mSPLogoutCallback == null) {
					mSPLogoutCallback = new SPLogoutCallback() {

						@Override
						public void onResult(int resultCode, String msg) {
							if (resultCode == 0)
								ToastUtils.showToast(gameMainActivity, msg);
						}
					};
				}
				spService.doLogout(mSPLogoutCallback);
			} catch (RemoteException e) {
				Log.i(TAG, "doLogout exception...");
				e.printStackTrace();
				// mSPLogoutCallback is non-null here because it was assigned above; code 0 makes
				// the default callback show the error as a toast.
				mSPLogoutCallback.onResult(0, "登出失败: " + e.getMessage());
			}
		}
	}

	/**
	 * Amount and information go into a PayOrder as money and extend info; a remote failure answers
	 * with a PayOrder of status 404.
	 */
	public void doPay(String amount, String information, SPPayCallback callback) {
		if (isInit) {
			try {
				PayOrder payOrder = new PayOrder();
				payOrder.setMoney(amount);
				payOrder.setExtendInfo(information);
				spService.doPay(payOrder, callback);
			} catch (RemoteException e) {
				Log.i(TAG, "doPay exception...");
				e.printStackTrace();
				if (callback != null) {
					PayOrder payOrder = new PayOrder();
					payOrder.setStatus(404);
					payOrder.setMsg("支付失败: " + e.getMessage());
					callback.onResult(payOrder);
				}
			}
		}
	}

	public void doGameData(GameData gameData, int type) {
		if (isInit) {
			try {
				// Mutates the caller's GameData by stamping the type before sending; remote
				// failures are only logged.
				gameData.setDataType(type);
				spService.doGameData(gameData);
			} catch (RemoteException e) {
				Log.i(TAG, "do Set Data exception...");
				e.printStackTrace();
			}
		}
	}
	
	public void destory() {
		unBindService();
	}

	/**
	 * Loads the service class from the plugin APK at the destination path through LPluginOpener,
	 * with the intent scoped to the host package.
	 */
	private void bindService() {
		Intent intent = new Intent();
		intent.setAction("com.sp.sdk.service.SPService");
		intent.setPackage(gameMainActivity.getPackageName());
		LPluginOpener.bindService(gameMainActivity, IOUtils.getDestPath(gameMainActivity), "com.sp.sdk.service.SPService", intent,
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unBindService() {
		// The guard prevents a second unbind after disconnect or an earlier destory.
		if (isInit) {
			LPluginOpener.unBindService(gameMainActivity, serviceConnection);
			isInit = false;
		}
	}

	private class InitConfigRequestRunable implements Runnable {
		@Override
		public void run() {

			// 有更新地址时先更新插件，否则直接加载插件
			if (!StringManagerUtils.isNull(updatePath)) {
				updateSDKPlugin();
			} else {
				callSDKPlugin();
			}
		}
	}

	/**
	 * Must run on the UI thread, which updateSDKPlugin arranges. The dialog cannot be dismissed
	 * without a choice. Accepting downloads on the executor; declining either aborts and finishes
	 * the activity (forced) or falls back to the existing plugin.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(gameMainActivity);
		dialog.setTitle("热更提示");
		dialog.setMessage("有部分内容需要更新，当前为非WIFI网络，是否确认更新？");
		dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				executor.execute(new DownloadPluginRunable());
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (isForce()) {
					InnerController.stop();
					dialog.dismiss();
					gameMainActivity.finish();
				} else
					callSDKPlugin();

			}
		});
		dialog.setCancelable(false);
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * The bundled core is copied only when no file exists at the destination, so an earlier
	 * downloaded plugin is kept and bound instead.
	 */
	public void callSDKPlugin() {
		String path = IOUtils.getDestPath(gameMainActivity);
		File targetFile = new File(path);
		if (!targetFile.exists()) {
			IOUtils.copyCore(gameMainActivity);
		}
		bindService();
	}

	/**
	 * On Wi-Fi the download runs on the calling executor thread; otherwise the user is asked
	 * first.
	 */
	public void updateSDKPlugin() {
		if (HttpUtils.isWifiEnable(gameMainActivity)) {
			SDKPluginUpdateListener listener = new SDKPluginUpdateListener(gameMainActivity);
			downloadPluginFile(listener);
		} else {
			gameMainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAlertDialog();
				}
			});
		}
	}

	public static void stop() {
		cancelUpdate.set(true);
	}

	private class DownloadPluginRunable implements Runnable {
		@Override
		public void run() {
			SDKPluginUpdateListener listener = new SDKPluginUpdateListener(gameMainActivity);
			downloadPluginFile(listener);
		}
	}

	/**
	 * Streams into a temp file and copies it over the destination only when the download finished
	 * without error or cancellation, so a partial file never replaces the working plugin. max
	 * comes from the content length and is -1 when the server sends none. With full 1024-byte
	 * reads, a 3000-byte file reports progress 1024, 2048, then 3000.
	 */
	private void downloadPluginFile(SDKPluginUpdateListener listener) {
		cancelUpdate.set(false);
		if (listener != null) {
			listener.onStart();
		}
		String tempPath = IOUtils.getTempPath(gameMainActivity);
		String destPath = IOUtils.getDestPath(gameMainActivity);
		FileOutputStream fw = null;
		InputStream is = null;
		boolean hasError = true;
		try {
			long progress = 0;
			URL url = new URL(updatePath);
			HttpURLConnection hc = (HttpURLConnection) url.openConnection();
			is = hc.getInputStream();
			long max = hc.getContentLength();
			fw = new FileOutputStream(tempPath);
			byte[] bytes = new byte[1024];
			int n = 0;
			while (!cancelUpdate.get() && (n = is.read(bytes)) != -1) {
				fw.write(bytes, 0, n);
				progress += n;
				if (listener != null && !cancelUpdate.get()) {
					listener.onProgress(progress, max);
				}
			}
			// Reached on cancellation too; cancellation is told apart from completion by
			// re-reading the flag below.
			hasError = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeCloseable(fw);
			IOUtils.closeCloseable(is);
		}
		if (listener != null && hasError) {
			listener.onError();
		} else {
			try {
				// A cancelled download reports onStop and leaves the destination plugin untouched.
				if (cancelUpdate.get()) {
					if (listener != null) {
						listener.onStop();
					}
				} else {
					// The APK state is cleared only after the new file is in place, and the
					// listener hears onComplete last.
					IOUtils.writeToFile(tempPath, destPath);
					LApkManager.clearApk();
					if (listener != null) {
						listener.onComplete();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onError();
				}
			}
		}
	}
}
