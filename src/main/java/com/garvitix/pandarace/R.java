package com.garvitix.pandarace;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bg_trans=0x7f040006;
        public static final int black=0x7f040003;
        public static final int blue=0x7f040002;
        public static final int gray=0x7f040005;
        public static final int green=0x7f040001;
        public static final int red=0x7f040000;
        public static final int white=0x7f040004;
    }
    public static final class dimen {
        public static final int dlg_height=0x7f050001;
        public static final int dlg_height_full=0x7f050002;
        public static final int dlg_width=0x7f050000;
        public static final int ic_env_check_h=0x7f050004;
        public static final int ic_env_check_w=0x7f050003;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int bg_bt=0x7f020001;
        public static final int bg_cb=0x7f020002;
        public static final int bg_dlg_1=0x7f020003;
        public static final int bg_dlg_2=0x7f020004;
        public static final int bg_dlg_3=0x7f020005;
        public static final int bg_wc=0x7f020006;
        public static final int bt_normal=0x7f020007;
        public static final int bt_selected=0x7f020008;
        public static final int bt_selector=0x7f020009;
        public static final int btn_buy_bg=0x7f02000a;
        public static final int buy_bj=0x7f02000b;
        public static final int buy_default=0x7f02000c;
        public static final int buy_hover=0x7f02000d;
        public static final int buy_press=0x7f02000e;
        public static final int gold=0x7f02000f;
        public static final int gold_bg=0x7f020010;
        public static final int gold_multiplication_sign=0x7f020011;
        public static final int gold_small=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int icon_1=0x7f020014;
        public static final int icon_2=0x7f020015;
        public static final int icon_internet_1=0x7f020016;
        public static final int icon_internet_2=0x7f020017;
        public static final int icon_internet_3=0x7f020018;
        public static final int icon_lock_1=0x7f020019;
        public static final int icon_lock_2=0x7f02001a;
        public static final int icon_lock_3=0x7f02001b;
        public static final int icon_lock_4=0x7f02001c;
        public static final int icon_webcam_1=0x7f02001d;
        public static final int icon_webcam_2=0x7f02001e;
        public static final int icon_webcam_3=0x7f02001f;
        public static final int icon_webcam_4=0x7f020020;
        public static final int indicator=0x7f020021;
        public static final int info=0x7f020022;
        public static final int infoicon=0x7f020023;
        public static final int internet_default=0x7f020024;
        public static final int internet_no=0x7f020025;
        public static final int internet_yes=0x7f020026;
        public static final int panel_bg=0x7f020027;
        public static final int select_box=0x7f020028;
        public static final int service_default=0x7f020029;
        public static final int service_no=0x7f02002a;
        public static final int service_wait=0x7f02002b;
        public static final int service_yes=0x7f02002c;
        public static final int splash=0x7f02002d;
        public static final int tick=0x7f02002e;
        public static final int title_and_logo=0x7f02002f;
        public static final int webcam_default=0x7f020030;
        public static final int webcam_no=0x7f020031;
        public static final int webcam_wait=0x7f020032;
        public static final int webcam_yes=0x7f020033;
    }
    public static final class id {
        public static final int btExit=0x7f080009;
        public static final int btn_buy=0x7f080017;
        public static final int flEnvironment=0x7f080000;
        public static final int frame=0x7f080012;
        public static final int gold=0x7f08000b;
        public static final int ivArrow1=0x7f080003;
        public static final int ivArrow2=0x7f080006;
        public static final int ivInternet=0x7f080001;
        public static final int ivLicense=0x7f080004;
        public static final int ivWebcam=0x7f080007;
        public static final int linear=0x7f08000d;
        public static final int listView=0x7f080014;
        public static final int tvInternet=0x7f080002;
        public static final int tvLicense=0x7f080005;
        public static final int tvWebcam=0x7f080008;
        public static final int txt01=0x7f08000c;
        public static final int txt02=0x7f08000f;
        public static final int txt_get=0x7f08000e;
        public static final int txt_gold=0x7f08000a;
        public static final int txt_have=0x7f080010;
        public static final int txt_recharge_gold=0x7f080015;
        public static final int txt_recharge_price=0x7f080016;
        public static final int txt_use=0x7f080011;
        public static final int unityview=0x7f080013;
    }
    public static final class layout {
        public static final int activity_enter=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int gold=0x7f030002;
        public static final int infos=0x7f030003;
        public static final int infos1=0x7f030004;
        public static final int mobigame=0x7f030005;
        public static final int recharge=0x7f030006;
        public static final int recharge_info_item=0x7f030007;
    }
    public static final class string {
        public static final int app_category=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int appid=0x7f060003;
        public static final int check_sign_failed=0x7f060023;
        public static final int confirm_install=0x7f060022;
        public static final int confirm_install_hint=0x7f060021;
        public static final int desc=0x7f06000b;
        public static final int developerid=0x7f060005;
        public static final int dialog_exit=0x7f06000a;
        public static final int dialog_title=0x7f060009;
        public static final int enable_tracker=0x7f060006;
        public static final int error_camera=0x7f060008;
        public static final int error_tracker=0x7f060007;
        public static final int exit=0x7f060017;
        public static final int game_demo_punchingpag=0x7f060019;
        public static final int game_demo_vegetables=0x7f060018;
        public static final int hello=0x7f060000;
        public static final int help=0x7f06000c;
        public static final int internet=0x7f06000e;
        public static final int internet_failed=0x7f06000f;
        public static final int internet_successful=0x7f060010;
        public static final int license=0x7f060011;
        public static final int license_invalid=0x7f060013;
        public static final int license_valid=0x7f060012;
        public static final int logid=0x7f060004;
        public static final int pay_cur_coin=0x7f06002b;
        public static final int pay_info1=0x7f060026;
        public static final int pay_info2=0x7f060027;
        public static final int pay_info3=0x7f060028;
        public static final int pay_info4=0x7f060029;
        public static final int pay_info5=0x7f06002a;
        public static final int pay_need_coin=0x7f06002c;
        public static final int pay_success=0x7f06002d;
        public static final int pay_tittle1=0x7f060024;
        public static final int pay_tittle2=0x7f060025;
        public static final int remote_call_failed=0x7f060020;
        public static final int requirement_check=0x7f06000d;
        public static final int update_btncancle=0x7f06001d;
        public static final int update_btnupdate=0x7f06001c;
        public static final int update_content=0x7f06001b;
        public static final int update_download=0x7f06001f;
        public static final int update_title=0x7f06001a;
        public static final int update_wait=0x7f06001e;
        public static final int webcam=0x7f060014;
        public static final int webcam_failed=0x7f060015;
        public static final int webcam_successful=0x7f060016;
    }
    public static final class style {
        public static final int dialog=0x7f070000;
    }
}
