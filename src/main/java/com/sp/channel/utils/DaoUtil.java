package com.sp.channel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sp.channel.entity.RequestPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具: 待确认的支付信息和保存的登陆账号
 */
public class DaoUtil {

    public static final String DB_NAME = "sp_channel.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_PAY_INFO = "request_pay_info";
    public static final String COLUMN_EXTEND_INFO = "extend_info";
    public static final String COLUMN_PF = "pf";
    public static final String COLUMN_OPEN_ID = "open_id";
    public static final String COLUMN_OPENKEY = "openkey";
    public static final String COLUMN_PFKEY = "pfkey";
    public static final String COLUMN_ZONEID = "zoneid";
    public static final String COLUMN_STATUS = "status";

    public static final String TABLE_LOGIN_ACCOUNT = "login_account";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_PASSWORD = "password";

    /**
     * 服务端已确认的支付状态
     */
    public static final int STATUS_CONFIRMED = 200;

    private static DBHelper sDBHelper;

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PAY_INFO + " ("
                    + COLUMN_EXTEND_INFO + " TEXT PRIMARY KEY, "
                    + COLUMN_PF + " TEXT, "
                    + COLUMN_OPEN_ID + " TEXT, "
                    + COLUMN_OPENKEY + " TEXT, "
                    + COLUMN_PFKEY + " TEXT, "
                    + COLUMN_ZONEID + " TEXT, "
                    + COLUMN_STATUS + " INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_LOGIN_ACCOUNT + " ("
                    + COLUMN_ACCOUNT + " TEXT PRIMARY KEY, "
                    + COLUMN_PASSWORD + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 打开数据库
     */
    public static synchronized void initDaoSession(Context context) {
        if (sDBHelper != null) {
            sDBHelper.close();
        }
        sDBHelper = new DBHelper(context.getApplicationContext());
        sDBHelper.getWritableDatabase();
    }

    /**
     * 保存支付信息, 同一订单号的记录被替换
     */
    public static void saveRequestPayInfo(RequestPayInfo info) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_EXTEND_INFO, info.getExtendInfo());
        values.put(COLUMN_PF, info.getPf());
        values.put(COLUMN_OPEN_ID, info.getOpenID());
        values.put(COLUMN_OPENKEY, info.getOpenkey());
        values.put(COLUMN_PFKEY, info.getPfkey());
        values.put(COLUMN_ZONEID, info.getZoneid());
        values.put(COLUMN_STATUS, info.getStatus());
        sDBHelper.getWritableDatabase().insertWithOnConflict(TABLE_PAY_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 订单号对应的支付信息, 没有时为 null
     */
    public static RequestPayInfo getRequestPayInfo(String extendInfo) {
        if (extendInfo == null) {
            return null;
        }
        Cursor cursor = sDBHelper.getReadableDatabase().query(TABLE_PAY_INFO, null,
                COLUMN_EXTEND_INFO + " = ?", new String[]{extendInfo}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return readRequestPayInfo(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 服务端尚未确认(status != 200)的支付信息
     */
    public static List<RequestPayInfo> getEffectiveRequestPayInfo() {
        List<RequestPayInfo> list = new ArrayList<>();
        Cursor cursor = sDBHelper.getReadableDatabase().query(TABLE_PAY_INFO, null,
                COLUMN_STATUS + " != ?", new String[]{String.valueOf(STATUS_CONFIRMED)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(readRequestPayInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存登陆账号和密码
     */
    public static void saveLoginAccount(String account, String password) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT, account);
        values.put(COLUMN_PASSWORD, password);
        sDBHelper.getWritableDatabase().insertWithOnConflict(TABLE_LOGIN_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static RequestPayInfo readRequestPayInfo(Cursor cursor) {
        RequestPayInfo info = new RequestPayInfo();
        info.setExtendInfo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTEND_INFO)));
        info.setPf(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PF)));
        info.setOpenID(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OPEN_ID)));
        info.setOpenkey(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OPENKEY)));
        info.setPfkey(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PFKEY)));
        info.setZoneid(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ZONEID)));
        info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS)));
        return info;
    }
}
