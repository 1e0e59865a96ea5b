/*
 * Base for dialogs whose subclasses fill in four hooks, which onCreate runs once content is
 * needed: loadLayout, findViewById, processLogic and setListener. onCreate then sizes the window.
 * It fills the screen when built with matchParent; otherwise the size comes from orientation,
 * screen size and mScale. It then applies the gravity and stops outside touches from cancelling.
 * Resources can be resolved by name through XResourceUtil.
 */
package com.sp.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	private float mScale;
	protected abstract void loadLayout();
	protected abstract void findViewById();
	protected abstract void processLogic();
	protected abstract void setListener();
	private boolean mMatchParent;
	
	private int gravity_direction = Gravity.CENTER;

	public BaseDialog(Context context, float scale) {
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		this.mScale = scale;
	}
	
	public BaseDialog(Context context, float scale,int gravity) {
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		this.mScale = scale;
		this.gravity_direction = gravity;
	}
	/**
	 * styleId must be a numeric theme id written as text; Integer.parseInt throws
	 * NumberFormatException on anything else.
	 */
	public BaseDialog(Context context, float scale,String styleId) {
		super(context, Integer.parseInt(styleId));
		this.mScale = scale;
	}
	public BaseDialog(Context context, boolean matchParent) {
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		this.mMatchParent = matchParent;
		this.mScale = 1f;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before initView, because loadLayout sets the content and
		// window features cannot be requested after that.
		super.onCreate(savedInstanceState);
		initView();
       Window window = getWindow();
		// 去掉dialog默认的padding
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// 设置dialog的位置
		WindowManager.LayoutParams wl = window.getAttributes();
		if(mMatchParent){
			wl.width = XCommUtil.getWidthMetrics(getContext());
			wl.height = XCommUtil.getHeightMetrics(getContext());
			
		}else{
		if (XCommUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
			int screenWidthPixels = XCommUtil.getScreenWidth(getContext());
			if (screenWidthPixels >= 720) {
				wl.width = XCommUtil.dip2px(getContext(), 420 * mScale);
			} else if (screenWidthPixels>=480){
				wl.width = XCommUtil.dip2px(getContext(),380 * mScale);
			} else {
				// Narrow screens take 90% of the width using integer math, so 400 px gives 400 * 9
				// / 10 = 360.
				wl.width = XCommUtil.getWidthMetrics(getContext()) * 9/ 10;

			}
			// Portrait height is derived from the chosen width, e.g. width 600 px with mScale 1
			// gives (int)(600 * 1.0666667) = 640.
			wl.height = (int) (wl.width * 1.0666667F * mScale);
		} else {
			int screenHeightPixels = XCommUtil.getScreenHeight(getContext());
			if (screenHeightPixels >= 720) {
				wl.height = XCommUtil.dip2px(getContext(), 420 * mScale);
			}else if(screenHeightPixels>=480)
			{
				wl.height = XCommUtil.dip2px(getContext(),380 * mScale);
			} 
			else {
				wl.height = (int) (XCommUtil.getHeightMetrics(getContext()) * 0.88F * mScale);
			}
				// Landscape width is 9/16 of the screen width whatever mScale is, e.g. 1280 px
				// gives 720.
				wl.width = XCommUtil.getWidthMetrics(getContext()) * 9 / 16;
		}
		}
		
		wl.gravity =gravity_direction;
		window.setAttributes(wl);
		// 设置点击对话外围框不消失
		this.setCanceledOnTouchOutside(false);
	}

	private void initView() {
		loadLayout();
		findViewById();
		// The layout loads before views are looked up, and listeners attach last because
		// setListener uses the fields that findViewById filled.
		processLogic();
		setListener();
	}

	public void setContentView(String layoutName) {
		super.setContentView(XResourceUtil.getLayoutId(getContext(),
				layoutName));
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public View findViewById(String idName) {
		return super.findViewById(XResourceUtil.getId(getContext(), idName));
	}
}
