/*
 * Base activity that runs getExtraParams, loadViewLayout, findViewById, setListener and
 * processLogic in that order during onCreate. It registers itself with XDevicesUtil on create and
 * removes itself on destroy. Layouts and views can also be resolved by resource name.
 */
package com.sp.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XResourceUtil;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before initView sets the subclass layout, since the
        // window rejects feature requests once content exists.
        super.onCreate(savedInstanceState);
        XDevicesUtil.addActivity(this);
        // Must be set before initView, because the by-name setContentView and findViewById
        // overloads resolve ids through mContext.
        mContext = this;
        initView();
    }

    private void initView() {
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void setListener();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setContentView(String layoutName) {
        super.setContentView(XResourceUtil.getLayoutId(mContext, layoutName));
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String idName) {
        return super.findViewById(XResourceUtil.getId(mContext, idName));
    }

    protected abstract void getExtraParams();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XDevicesUtil.removeActivity(this);
    }

}
