package com.sp.channel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sp.channel.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A tip with up to three buttons (cancel, other, confirm). A button with no listener closes the
 * dialog.
 */
public class PayErrorDialog extends BaseDialog {

    private static final String TAG = "PayErrorDialog";

    private TextView mTipText;
    private Button mCancel;
    private Button mConfirm;
    private Button mOther;

    private String tipText;
    private String cancelText;
    private String confirmText;
    private String otherText;
    private boolean cancelIsGone;
    private boolean otherIsGone;
    private View.OnClickListener onCancelListener;
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onOtherListener;

    public PayErrorDialog(Context context) {
        super(context, 1f);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_select_confirm_dialog");
    }

    @Override
    protected void findViewById() {
        mTipText = (TextView) findViewById("tip_text");
        mCancel = (Button) findViewById("cancel");
        mConfirm = (Button) findViewById("sure");
        mOther = (Button) findViewById("other");
    }

    @Override
    protected void processLogic() {
        mTipText.setText(tipText);
        mCancel.setText(cancelText);
        mConfirm.setText(confirmText);
        mOther.setText(otherText);
        mCancel.setVisibility(cancelIsGone ? View.GONE : View.VISIBLE);
        mOther.setVisibility(otherIsGone ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = v == mCancel ? onCancelListener : v == mConfirm ? onConfirmListener : onOtherListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfimText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public void setCancelIsGone(boolean gone) {
        this.cancelIsGone = gone;
    }

    public void setOhterIsGone(boolean gone) {
        this.otherIsGone = gone;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnOhterListener(View.OnClickListener listener) {
        this.onOtherListener = listener;
    }

    /**
     * Puts the account on the clipboard and saves a picture of it to the pictures folder, so the
     * player can find it again.
     */
    public void saveAccountPic(String account) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("account", account));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        String text = "账号: " + account;
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 40, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, 20, 55, paint);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "account_" + account + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            Log.e(TAG, "save account picture failed", e);
        }
    }
}
