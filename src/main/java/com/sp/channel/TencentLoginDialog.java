/*
 * Login chooser dialog with two login buttons and a back button. A login button broadcasts an
 * Intent with action tencent_sdk and a type extra of qqlogin or wxlogin, then dismisses without
 * calling the callback. Back, by button or key, reports a cancelled result to the callback before
 * closing.
 */
package com.sp.channel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.utils.XResourceUtil;

public class TencentLoginDialog extends BaseDialog {

	public static final String QQ_login = "qqlogin";
	public static final String WX_login = "wxlogin";
	public static final String SP_login = "splogin";
	public static final String SDK_PAY  = "midas_pay";
	private ImageView mIvQQlogin;
	private ImageView mIvWxlogin;
	private ImageView mIvBackMain;
	private ChLoginCallback mCallback;

	public TencentLoginDialog(Context context,ChLoginCallback callback) {
		super(context, 1f);
		this.mCallback = callback;
	}

	@Override
	public void onClick(View pView) {
		// Ids are resolved by name on each click, so iv_qq_login, iv_wx_login and back_main must
		// exist in the sp_dialog_tencent_login layout.
		if (pView.getId() == XResourceUtil.getId(getContext(), "iv_qq_login")) {
			Intent intent =new Intent("tencent_sdk");
			intent.putExtra( "type", QQ_login);
			getContext().sendBroadcast(intent );
			dismiss();
		} else if (pView.getId() == XResourceUtil.getId(getContext(), "iv_wx_login")){
			//微信登陆
			Intent intent =new Intent("tencent_sdk");
			intent.putExtra( "type", WX_login);
			getContext().sendBroadcast(intent );
			dismiss();
			
		}else if(pView.getId() == XResourceUtil.getId(getContext(), "back_main")){
			// Routing through onBackPressed makes the back button send the same cancel result as
			// the back key.
			onBackPressed();
		}
	}

	@Override
	protected void findViewById() {
		mIvQQlogin=(ImageView) findViewById("iv_qq_login");
		mIvWxlogin=(ImageView) findViewById("iv_wx_login");
		mIvBackMain=(ImageView) findViewById("back_main");
	}

	@Override
	protected void setListener() {
		mIvQQlogin.setOnClickListener(this);
		mIvWxlogin.setOnClickListener(this);
		mIvBackMain.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(XResourceUtil.getLayoutId(getContext(),
				"sp_dialog_tencent_login"));
	}

	@Override
	protected void processLogic() {
	}
	@Override
	public void onBackPressed() {
		if(mCallback!=null){
			XLoginResponse result=new XLoginResponse();
			 result.setMsg("取消登陆");
			 // Status 404 with the cancel message marks a user cancel; it is sent before super
			 // dismisses the dialog.
			 result.setStatus(404);
			mCallback.onResult(result);		
		}
		super.onBackPressed();
	}
}
