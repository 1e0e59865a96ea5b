/*
 * Holds the SDK's shared constants: meta-data keys, hosts, local file names, broadcast actions and
 * endpoint paths. The non-final endpoint fields start as relative paths, and updataUrl prefixes
 * each with BASE_URL exactly once, guarded by isInit. Because BASE_URL and BASE_H5_URL are mutable
 * statics, any reassignment must happen before updataUrl runs. Fields built from them in
 * initializers, such as TITLE_PAY_QUESTION and KEFU_URL, take their value at class initialization
 * and never change afterwards.
 */
package com.sp.channel.master;

/********************
 * @name 常量
 ********************/
public class Constant {
    /* game传递参数 begin */
    public static final String META_GAME_ID = "game_id"; // meta-data 字段
    public static final String META_GAME_ALIAS = "game_alias";// meta-data 字段
    public static final String META_PLATFORM = "platform";// meta-data 字段
    public static final String META_CHANNELS = "sp_channel";// meta-data 字段
    public static final String META_UNION = "union";// meta-data 字段
    public static final String META_AD_PARAM = "ad_param";// 广告参数
    public static final String META_GAME_NAME = "game_name";// 游戏名称
    public static final String META_DEVELOPER_SERVER = "developer_server";// 游戏开发者结果回传的服务器地址

    /**
     * SUCCESS_INT is the int form, while SUCCESS and FAILURE below are the string forms "0" and
     * "-1".
     */
    public static final int SUCCESS_INT = 0;
    public static final String NUMBER = "1";
    /* game传递参数 end */

    public static final String QR_MOBLIE_URL = "http://s.vendor.example";
    public static final String SP_MOBLIE_URL = "http://s.vendor.example";
    public final static String QR_URL = "http://www.partner.example";
    public static final int THREAD_NUMBER = 3;
    /**
     * BASE_URL is non-final, so code can point the endpoints at another host. This only takes
     * effect if it is reassigned before updataUrl joins it onto the paths.
     */
    public static String BASE_URL = "https://s.vendor.example";
    public static String BASE_H5_URL = "http://m.vendor.example";
    public static final String SP_URL = "http://s.vendor.example";

    // 登录文件名称
    public static final String LOGIN_FILE = "cslogin";

    // 手机登录历史记录
    public static final String MOBILE_LOGIN_FILE = "mobilelogin";
    //登录历史记录
    public static final String LOGIN_HISTORY_FILE = "csloginhistory";
    //注册文件名称
    public static final String REGISTER_FILE = "csregister";
    // H5主页
    public static final String MOBILE_MAIN_URL = BASE_H5_URL + "/";
    /**
     * These protocol URLs are full literals, not derived from BASE_H5_URL, so changing that field
     * does not move them.
     */
    public static final String SP_CUSTOMER_PROTOCOL = "http://m.vendor.example/html/usersProtocol.html";
    public static final String QR_CUSTOMER_PROTOCOL = "http://m.vendor.example/html/usersProtocol_qr.html";
    public static final String QR_CUSTOMER_OTHER = "http://m.vendor.example/html/usersProtocol_other.html";
    // 保存目录
    public static final String SAVE_DIR = "SPSDK";
    public static final String SDKPackageName = "com.sp.sdk";
    public static final String SUCCESS = "0";
    public static final String FAILURE = "-1";
    /**
     * This value is computed once from BASE_URL when the class loads, and updataUrl does not touch
     * it.
     */
    public static String TITLE_PAY_QUESTION = BASE_URL + "/tg/sdk_question/";
    // 以下接口路径在 updataUrl() 中补全域名
    public static String LOGIN = "/login.php";
    /**
     * This path ends with '?', so after updataUrl it becomes BASE_URL + "/login.php?", ready to
     * take a query string.
     */
    public static String AO_LOGIN = "/login.php?";
    public static String XSDK_LOGIN = "/api/combine_sdk/login.php";
    public static String PAY_DATA = "/api/tj.php";
    /* 提示信息 start *******************/
    public static String BROADCAST = "/api/sdk.php";

    /* 广播相关 start */
    public static final String BIND_PHONE_RECEIVER = "com.cs.csgamesdk.bindphonereceiver";// 绑定手机成功后广播Action
    public static final String MODIFY_PASSWORD_RECEIVER = "com.cs.csgamesdk.modifypasswordreceiver";// 修改密码成功后广播Action
    public static final String LOGOUT_RECEIVER = "com.cs.csgamesdk.logout";// 退出账号后广播Action
    /**
     * REGISTER and PHONE_LOGIN share the same path, and FIND_PASSWORD and FIND_EMAIL_PASSWORD
     * share another.
     */
    public static String REGISTER = "/api/register.php";
    public static String FIND_PASSWORD = "/getpass.php";
    public static String FIND_EMAIL_PASSWORD = "/getpass.php";
    public static String PHONE_LOGIN = "/api/register.php";
    public static String TIME = "/api/timestamp.php";
    public static String QQ_GROUP = "/api/qq_group.php";
    public static String USER_SECURITY = "/users/users_do.php";
    public static String JQ_YIBAO_PAY = "/pay.php";//支付
    public static String XCHANNEL_PAY = "/api/combine_sdk/pay.php"; //渠道SDK支付
    public static String BULLETIN = "/api/sdk.php";
    public static String ALL_GAME = "/api/data_json.php?name=all-game";
    /**
     * The path ends with a parameter name followed by '=', so callers append the value after
     * updataUrl has added the host.
     */
    public static String QQ_LOGIN = "/api/qq.php?_qq_action=login&app=1&_sp_param=";
    /**
     * DATA_ACTIVE, ENTER_DATA and PAY_DATA all point at "/api/tj.php".
     */
    public static String DATA_ACTIVE = "/api/tj.php";
    public static String IP_ADDRESS = "/api/app.php?do=get_ip";//获取ip地址
    public static String USER_INFO = "/users/users_index.php?return_json=1";//获取用户信息
    public static String GAME_SERVICE = "/api/app.php";
    public static String DWONLOAD_STATISTICS = "/api/app.php";
    public static String LOGIN_CHECK = "/api/user_info_jsonp.php";
    public static String JOINQQGROUP = "/api/qq_group.php?game=ht";//获取QQ群接口
    public static String ENTER_DATA = "/api/tj.php";
    //游戏官方客服
    public static String CUSTOMER_SERVICE = "http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_ACCOUNT_ID&style=1";
    /**
     * These fields are final but not compile-time constants, because BASE_H5_URL is not final.
     * They are evaluated once during class initialization.
     */
    public final static String KEFU_URL = BASE_H5_URL + "/kefu/";
    //客服界面
    public final static String SPECIAL_KEFU_URL = BASE_H5_URL + "/html/kefu_forsdk_nomore.html";
    //代金券页面
    public final static String VOUCHER_URL = BASE_H5_URL + "/voucher/?t=s";
    //领取游戏卡券
    public final static String GAME_CARD_URL = BASE_H5_URL + "/game_card.php?do=get_card";
    //领取游戏卡券(去掉游戏logo)
    public final static String NO_LOGO_GAME_CARD_URL = BASE_H5_URL + "/game_card_nologo.php?do=get_card";
    /**
     * SDK 是否已经初始化
     */
    public static boolean isInit = false;

    /**
     * @desc更新URL
     */
    public static void updataUrl() {
        if (!isInit) {
            LOGIN = BASE_URL + LOGIN;
            AO_LOGIN = BASE_URL + AO_LOGIN;
            XSDK_LOGIN = BASE_URL + XSDK_LOGIN;
            BROADCAST = BASE_URL + BROADCAST;
            REGISTER = BASE_URL + REGISTER;
            FIND_PASSWORD = BASE_URL + FIND_PASSWORD;
            FIND_EMAIL_PASSWORD = BASE_URL + FIND_EMAIL_PASSWORD;
            PHONE_LOGIN = BASE_URL + PHONE_LOGIN;
            TIME = BASE_URL + TIME;
            QQ_GROUP = BASE_URL + QQ_GROUP;
            USER_SECURITY = BASE_URL + USER_SECURITY;
            JQ_YIBAO_PAY = BASE_URL + JQ_YIBAO_PAY;
            XCHANNEL_PAY = BASE_URL + XCHANNEL_PAY;
            BULLETIN = BASE_URL + BULLETIN;
            ALL_GAME = BASE_URL + ALL_GAME;
            QQ_LOGIN = BASE_URL + QQ_LOGIN;
            DATA_ACTIVE = BASE_URL + DATA_ACTIVE;
            IP_ADDRESS = BASE_URL + IP_ADDRESS;
            USER_INFO = BASE_URL + USER_INFO;
            GAME_SERVICE = BASE_URL + GAME_SERVICE;
            DWONLOAD_STATISTICS = BASE_URL + DWONLOAD_STATISTICS;
            LOGIN_CHECK = BASE_URL + LOGIN_CHECK;
            JOINQQGROUP = BASE_URL + JOINQQGROUP;
            ENTER_DATA = BASE_URL + ENTER_DATA;
            PAY_DATA = BASE_URL + PAY_DATA;
            // Inside this branch isInit is always false, so the flip always sets it to true. It
            // comes last, after every field has been prefixed.
            isInit = !isInit;
        }


    }

}
