package com.tencent.tmgp.lpsgqyj;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int sp_black = 2131034115;
        public static final int sp_btn_text_color = 2131034116;
        public static final int sp_color_d25e52 = 2131034124;
        public static final int sp_color_fac000 = 2131034123;
        public static final int sp_findpwd_color_checked = 2131034121;
        public static final int sp_findpwd_color_unchecked = 2131034122;
        public static final int sp_findpwd_rbtn_textcolor_checked = 2131034118;
        public static final int sp_findpwd_rbtn_textcolor_unchecked = 2131034119;
        public static final int sp_holo_ill_bright = 2131034120;
        public static final int sp_person_bg = 2131034112;
        public static final int sp_person_bg1 = 2131034113;
        public static final int sp_tran = 2131034114;
        public static final int sp_tran_white = 2131034117;
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int sp_backbtn_bg_selector = 2130837505;
        public static final int sp_dialog_bg_white = 2130837506;
        public static final int sp_pg = 2130837507;
        public static final int sp_textview_selector = 2130837508;
        public static final int sp_white_button_selector = 2130837509;
        public static final int white_shape_background_btn = 2130837510;
        public static final int white_shape_background_btn_press = 2130837511;
    }

    public static final class id {
        public static final int back = 2131230726;
        public static final int cancel = 2131230722;
        public static final int dialog_view = 2131230720;
        public static final int game_server_title = 2131230724;
        public static final int game_server_webview = 2131230729;
        public static final int myProgressBar = 2131230727;
        public static final int sure = 2131230723;
        public static final int tip_text = 2131230721;
        public static final int title_text = 2131230725;
        public static final int txt_community_close = 2131230728;
    }

    public static final class layout {
        public static final int sp_select_confirm_dialog = 2130968576;
        public static final int sp_webview_common = 2130968577;
    }

    public static final class mipmap {
        public static final int cs_pay_close = 2130903040;
        public static final int sp_login_close = 2130903041;
        public static final int sp_master_img = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2131099653;
        public static final int btn_assign = 2131099651;
        public static final int please_install_wechat = 2131099650;
        public static final int sp_pay = 2131099648;
        public static final int sp_txt_appeal = 2131099649;
        public static final int title_vouchers = 2131099652;
    }

    public static final class style {
        public static final int edit_dialog = 2131165184;
    }
}
