package com.calbevik.common;

public final class R {

    private R() {

    }

    public static final class animator {
        public static final int bottom_sheet_dialog_animation = 0x7f020000;
        public static final int press_zoom = 0x7f020022;

        private animator() {
        }
    }

    public static final class color {
        public static final int teal_200 = 0x7f060381;

        private color() {
        }
    }

    public static final class dimen {
        public static final int base_dp_20 = 0x7f070076;
        public static final int base_dp_56 = 0x7f070077;
        public static final int base_dp_8 = 0x7f070078;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_pricacy_policy_enter_bg = 0x7f080102;
        public static final int btn_public_bg = 0x7f080103;
        public static final int btn_update_cancle = 0x7f08010c;
        public static final int btn_vip_notice_bg = 0x7f08010d;
        public static final int dialog_bg = 0x7f08011e;
        public static final int dialog_edit_bg = 0x7f080120;
        public static final int dialog_upate_bg = 0x7f080121;
        public static final int login_bg = 0x7f080353;
        public static final int main_title_bg = 0x7f08035e;
        public static final int pg = 0x7f080391;
        public static final int pricacy_policy_title_bg = 0x7f080392;
        public static final int public_bg = 0x7f0803d1;
        public static final int public_dialog_bg = 0x7f0803d2;
        public static final int public_fff_fff_10_bg = 0x7f0803d3;
        public static final int public_fff_fff_16_bg = 0x7f0803d4;
        public static final int select_pay_type_bg = 0x7f080484;
        public static final int splash_bg_custom_skip_view = 0x7f080487;
        public static final int unlock_ad_bg = 0x7f080614;
        public static final int btn_send_normal_ai_bg = 0x7f080108;
        public static final int btn_send_press_ai_bg = 0x7f080109;
        public static final int item_vip_check_bg = 0x7f08061d;
        public static final int item_vip_normal_bg = 0x7f08061e;
        public static final int tv_vip_check_bg = 0x7f08061f;
        public static final int tv_vip_normal_bg = 0x7f080620;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_logo = 0x7f0a00ca;
        public static final int btn_submit = 0x7f0a0114;
        public static final int developer_test = 0x7f0a0174;
        public static final int edt_content = 0x7f0a027b;
        public static final int function_test = 0x7f0a02e3;
        public static final int img_app_icon = 0x7f0a0308;
        public static final int img_back = 0x7f0a030a;
        public static final int img_close = 0x7f0a0316;
        public static final int img_progress = 0x7f0a033b;
        public static final int ll_back = 0x7f0a0623;
        public static final int ll_seconds = 0x7f0a0634;
        public static final int ll_title_bg = 0x7f0a0637;
        public static final int logo_area = 0x7f0a0650;
        public static final int native_ad_close = 0x7f0a0698;
        public static final int native_ad_content_image_area = 0x7f0a0699;
        public static final int native_ad_desc = 0x7f0a069a;
        public static final int native_ad_from = 0x7f0a069b;
        public static final int native_ad_image = 0x7f0a069c;
        public static final int native_ad_install_btn = 0x7f0a069d;
        public static final int native_ad_logo = 0x7f0a069e;
        public static final int native_ad_logo_container = 0x7f0a069f;
        public static final int native_ad_shake_view_container = 0x7f0a06a0;
        public static final int native_ad_slide_view_container = 0x7f0a06a1;
        public static final int native_ad_title = 0x7f0a06a2;
        public static final int native_self_adlogo = 0x7f0a06a4;
        public static final int npb_download = 0x7f0a06ea;
        public static final int permission_test = 0x7f0a0708;
        public static final int privacy_test = 0x7f0a0710;
        public static final int progressBar1 = 0x7f0a0713;
        public static final int rl_ad_root = 0x7f0a073d;
        public static final int rv_list = 0x7f0a0750;
        public static final int six_info = 0x7f0a088b;
        public static final int splash_ad_container = 0x7f0a089a;
        public static final int splash_ad_skip = 0x7f0a089b;
        public static final int tv_agree = 0x7f0a0b09;
        public static final int tv_desc = 0x7f0a0b22;
        public static final int tv_dialog_cancle = 0x7f0a0b23;
        public static final int tv_dialog_content = 0x7f0a0b24;
        public static final int tv_dialog_enter = 0x7f0a0b25;
        public static final int tv_dialog_title = 0x7f0a0b26;
        public static final int tv_disagree = 0x7f0a0b29;
        public static final int tv_message = 0x7f0a0b44;
        public static final int tv_name = 0x7f0a0b46;
        public static final int tv_progress_content = 0x7f0a0b54;
        public static final int tv_right = 0x7f0a0b58;
        public static final int tv_seconds = 0x7f0a0b5a;
        public static final int tv_title = 0x7f0a0b62;
        public static final int version_test = 0x7f0a0b88;
        public static final int webview1 = 0x7f0a0ba2;
        public static final int btn_buy_vip = 0x7f0a00fe;
        public static final int btn_send_ai_message = 0x7f0a0112;
        public static final int edt_ai = 0x7f0a0279;
        public static final int edt_password = 0x7f0a0bab;
        public static final int edt_username = 0x7f0a0bac;
        public static final int img_close_dialog = 0x7f0a0318;
        public static final int img_pay_type_ali = 0x7f0a0bad;
        public static final int img_pay_type_wx = 0x7f0a0bae;
        public static final int img_privacy = 0x7f0a0baf;
        public static final int img_tejia = 0x7f0a0bb0;
        public static final int img_user_photo = 0x7f0a034c;
        public static final int ll_item_bg = 0x7f0a062c;
        public static final int ll_login = 0x7f0a0bb1;
        public static final int ll_login_qq = 0x7f0a0bb2;
        public static final int ll_login_test = 0x7f0a0bb3;
        public static final int tv_cancel = 0x7f0a0bb4;
        public static final int tv_content = 0x7f0a0b19;
        public static final int tv_leave = 0x7f0a0bb5;
        public static final int tv_old_price = 0x7f0a0b49;
        public static final int tv_price = 0x7f0a0b53;
        public static final int tv_price_day = 0x7f0a0bb6;
        public static final int tv_qq_login = 0x7f0a0bb7;
        public static final int tv_tourist_login = 0x7f0a0bb8;
        public static final int tv_user_id = 0x7f0a0b6d;
        public static final int tv_user_nickname = 0x7f0a0b6e;
        public static final int tv_vip_name = 0x7f0a0b71;
        public static final int tv_wechart_login = 0x7f0a0bb9;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_splash_ad_show = 0x7f0d003d;
        public static final int activity_web = 0x7f0d0042;
        public static final int app_floating_view = 0x7f0d0075;
        public static final int dialog_app_layout = 0x7f0d0095;
        public static final int dialog_download_layout = 0x7f0d009b;
        public static final int dialog_eidt_layout = 0x7f0d009c;
        public static final int dialog_privacy_policy_layout = 0x7f0d009f;
        public static final int dialog_progress_layout = 0x7f0d00a1;
        public static final int dialog_public_text_layout = 0x7f0d00a2;
        public static final int dialog_welcome_layout = 0x7f0d00a8;
        public static final int en_floating_view = 0x7f0d00e7;
        public static final int item_app_layout = 0x7f0d0111;
        public static final int layout_native_self_mix = 0x7f0d0201;
        public static final int public_title = 0x7f0d0265;
        public static final int title_layout = 0x7f0d02f7;
        public static final int activity_aiactivity = 0x7f0d001d;
        public static final int activity_login = 0x7f0d0032;
        public static final int activity_vip = 0x7f0d0040;
        public static final int dialog_disaccount = 0x7f0d02f8;
        public static final int dialog_login_layout = 0x7f0d02f9;
        public static final int item_vip_layout = 0x7f0d0130;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ad_close = 0x7f0f0000;
        public static final int ai = 0x7f0f0001;
        public static final int empty_bg = 0x7f0f0017;
        public static final int icon_app_bg = 0x7f0f0038;
        public static final int icon_check_privacy_bg = 0x7f0f0042;
        public static final int icon_check_vip_bg = 0x7f0f0043;
        public static final int icon_close_login_bg = 0x7f0f0045;
        public static final int icon_close_vip_dialog = 0x7f0f0049;
        public static final int icon_logo_bg = 0x7f0f007a;
        public static final int icon_normal_privacy_bg = 0x7f0f00a4;
        public static final int icon_progress_bg = 0x7f0f00a5;
        public static final int img_back_black_bg = 0x7f0f00d2;
        public static final int img_back_white_bg = 0x7f0f00d3;
        public static final int public_bg = 0x7f0f00ef;
        public static final int welcome_bg = 0x7f0f0121;
        public static final int icon_kefu = 0x7f0f0122;
        public static final int icon_vip_pay_normal_bg = 0x7f0f0123;
        public static final int icon_vip_pay_select_bg = 0x7f0f0124;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int aliyun_device_key = 0x7f12001e;
        public static final int app_id = 0x7f120040;
        public static final int my_app_name = 0x7f1201da;
        public static final int taku_app_id = 0x7f1202d6;
        public static final int taku_app_key = 0x7f1202d7;
        public static final int umeng_key = 0x7f120419;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomBottomSheetDialogTheme = 0x7f13011a;
        public static final int CustomBottomSheetStyle = 0x7f13011b;
        public static final int Theme_NewBrain = 0x7f130296;
        public static final int mydialog = 0x7f130480;

        private style() {
        }
    }

}
