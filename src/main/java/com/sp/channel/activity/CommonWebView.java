/*
 * Activity that shows a page in the com.tencent.smtt WebView, opened through startCommonWebView
 * with a title, a URL and an optional JavaScript interface name in the Intent. processLogic
 * configures the WebView and exposes JSMethod when a name is given. It also installs a client that
 * intercepts every navigation: payment app schemes go to external apps and the activity closes
 * after a delay, while other links are reloaded, some with a Referer header the page saved through
 * setReferer. A static WebViewListener shared by all instances is told when the activity finishes.
 */
package com.sp.channel.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebView extends BaseActivity {
    /**
     * webView窗口的标题
     */
    private TextView mTitleText;
    /**
     * Title from the Intent; when empty, the page's own title is shown instead, and it decides
     * which links get the Referer header.
     */
    private String mTitle;

    private WebView mWebView;

    private ProgressBar bar;
    private ImageView mTxtClose;

    public static final String URL_TAG = "url";
    public static final String JAVASCRIPT_INTERFACE_TAG = "Javascript_Interface";
    public static final String TITLE_TEXT_TAG = "title_text";

    public interface WebViewListener {
        void onFinish();
    }

    /**
     * Static, so each startCommonWebView call replaces the listener of any earlier call, and the
     * overloads without a listener clear it to null.
     */
    private static WebViewListener mWebViewListener;

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById("game_server_webview");
        mTxtClose = (ImageView) findViewById("back");
        bar = (ProgressBar) findViewById("myProgressBar");

        // The title view is looked up by the resource name title_text, the same string used as the
        // Intent extra key.
        mTitleText = (TextView) findViewById(TITLE_TEXT_TAG);

    }

    public class JSMethod {
        ClipboardManager cmb;
        private ClipData myClip;
        private ClipboardManager myClipboard;
        private Context mContext;

        public JSMethod() {
        }

        public JSMethod(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void copy(String content) {
            // The toast is shown before the clipboard write, whatever the content.
            Toast.makeText(mContext, "已经复制在剪切板中了哦！", Toast.LENGTH_SHORT).show();
            cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }

        @JavascriptInterface
        public void startQQ(String uin) {
            // If no installed app handles the mqqwpa chat URL, startActivity throws and a toast is
            // shown instead.
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;//uin是发送过去的qq号码
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "QQ启动失败,请检查是否安装QQ", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void setReferer(String referer) {
            // Stored under the key referer, which shouldOverrideUrlLoading later reads to set the
            // Referer header on payment loads.
            XPreferenceUtil.savePreference(mContext,"referer",referer);
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void processLogic() {
        mTitle = getIntent().getStringExtra(TITLE_TEXT_TAG);
        mTitleText.setText(mTitle);
        String url = getIntent().getStringExtra(URL_TAG);
        String interfaceTag = getIntent().getStringExtra(JAVASCRIPT_INTERFACE_TAG);
        // Forces landscape when the game parameters ask for it; otherwise the orientation is left
        // as it is.
        if(SPMasterAPI.getInstance().getXGameParams().getScreenOrientation()== Configuration.ORIENTATION_LANDSCAPE){
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // .html页面优先使用缓存，其余不使用缓存
        if (url.endsWith(".html")) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        
        
        //web视图在加载页面的时候当前的webView是否显示滚动条。
        mWebView.setVerticalScrollBarEnabled(true);  //垂直滚动条
        mWebView.setHorizontalScrollBarEnabled(true); //水平滚动条
        // The three-argument startCommonWebView passes an empty name, so nothing is exposed. The
        // object is added before loadUrl so the first page can see it.
        if(!TextUtils.isEmpty(interfaceTag)){
        mWebView.addJavascriptInterface(new JSMethod(this), interfaceTag);
        }
        mWebView.loadUrl(url);//load页面
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            	Log.i("ResponseStr--UrlLoading", url);
                if(url.startsWith("weixin://wap/pay?")) {
                	try
                	{
                		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                		startActivity(intent);
                		// Closes this page 3 seconds after handing off to the payment app; onTick
                		// has nothing to do because the interval equals the total time.
                		new CountDownTimer(3000, 3000) {
                			
               				@Override
               				public void onTick(long millisUntilFinished) {
               	               		
               				}
               		
               				@Override
               				public void onFinish() {
               					finish();
               				}
                		}.start();
                		return true;
                	}catch (Exception ex) {
                		ex.printStackTrace();
                		final PayErrorDialog dialog = new PayErrorDialog(CommonWebView.this);
						dialog.setCancelIsGone(true);
						dialog.setTipText(getString(XResourceUtil.getStringId(CommonWebView.this, "please_install_wechat")));
						dialog.setConfimText(getString(XResourceUtil.getStringId(CommonWebView.this, "btn_assign")));
						dialog.setOnConfirmListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								finish();
							}
						});
						dialog.show();
                	}
                
                }else if(url.contains("wx.tenpay.com")){//代替 weixin://wap/pay?
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Uses the referer saved by JSMethod.setReferer, or the built-in default when
                    // none was saved.
                    String referer= (String) XPreferenceUtil.getPreference(mContext,"referer","http://pay.example");
                    extraHeaders.put("Referer", referer);
                    webView.loadUrl(url, extraHeaders);
                    return true;
                }
                else if (url.contains("alipays://platformapi")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            // Same hand-off as the weixin branch, but the page closes after 7
                            // seconds.
                            new CountDownTimer(7000, 7000) {
                				
                   				@Override
                   				public void onTick(long millisUntilFinished) {
                   	               		
                   				}
                   		
                   				@Override
                   				public void onFinish() {
                   					finish();
                   				}
                    		}.start();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }else {
                	// Pages opened with the vouchers or pay title, compared against those string
                	// resources, send the Referer header on every link; a null mTitle matches
                	// neither.
                	if(CommonWebView.this.mContext.getString(XResourceUtil.getStringId(mContext, "title_vouchers")).equals(mTitle)||CommonWebView.this.mContext.getString(XResourceUtil.getStringId(mContext, "sp_pay")).equals(mTitle)){
                		Map<String, String> extraHeaders = new HashMap<>();
                		String referer= (String) XPreferenceUtil.getPreference(mContext,"referer","http://pay.example");
                		extraHeaders.put("Referer", referer);
                		webView.loadUrl(url, extraHeaders);
                		return true;
                	}

                	webView.loadUrl(url);
                }
                
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书错误时取消加载
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // 更新进度条
                if (progress == 100) {
                    // At 100 the bar hides, and any lower value shows it again, so a new load
                    // after completion brings it back.
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // A title given in the Intent takes priority over the page's own title.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleText.setText(title);
                }
            }
        });
    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Toggles immersive mode. The current sticky flag only picks the log message, and each flag
     * the API level supports is XORed, so a second call restores the earlier state.
     */
    public void toggleHideyBar() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.e("TAG", "Turning immersive mode mode off. ");
        } else {
            Log.e("TAG", "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Sticky immersive mode, toggled together with the two flags above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void setListener() {
        mTxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    public void finish() {
        // super.finish runs first, so the activity is already finishing when the listener is told.
        super.finish();
        if (mWebViewListener != null) {
            mWebViewListener.onFinish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Activity.onBackPressed normally calls finish, which has already notified the listener;
        // isFinishing then prevents a second notification.
        if (mWebViewListener != null && !isFinishing()) {
            mWebViewListener.onFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; only when none is left does the key reach the
        // default handling and close the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(this, "sp_webview_common"));
    }

    public static void startCommonWebView(Context mContext, String title, String url) {
        startCommonWebView(mContext, title, url, "");
    }

    public static void startCommonWebView(Context mContext, String title, String url, String jsInterface) {
        startCommonWebView(mContext, title, url, jsInterface, null);
    }

    /**
     * The listener is stored statically before the start, so it serves the activity this call
     * opens and any later instance until it is replaced.
     */
    public static void startCommonWebView(Context mContext, String title, String url, String jsInterface, WebViewListener listener) {
        mWebViewListener = listener;
        Intent intent = new Intent();
        intent.setClass(mContext, CommonWebView.class);
        intent.putExtra(TITLE_TEXT_TAG, title);
        intent.putExtra(URL_TAG, url);
        intent.putExtra(JAVASCRIPT_INTERFACE_TAG, jsInterface);
        mContext.startActivity(intent);
    }
}
