package com.pridevio.sdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int xj_black_font = 2131034243;
        public static final int xj_change_password_verification_font = 2131034244;
        public static final int xj_delete_account_button_font = 2131034245;
        public static final int xj_green_font = 2131034246;
        public static final int xj_grey_font = 2131034247;
        public static final int xj_obtain_verification_code = 2131034248;
        public static final int xj_register_login_dialog_email_address_list = 2131034249;
        public static final int xj_white_font = 2131034250;

        private color() {
        }
    }

    public static final class dimen {
        public static final int xj_change_password_dialog_verification_size = 2131099796;
        public static final int xj_delete_account_dialog_message_size = 2131099797;
        public static final int xj_dialog_button_icon_height = 2131099798;
        public static final int xj_dialog_button_icon_height2 = 2131099799;
        public static final int xj_dialog_button_icon_width = 2131099800;
        public static final int xj_dialog_button_icon_width2 = 2131099801;
        public static final int xj_dialog_button_text_size = 2131099802;
        public static final int xj_dialog_linear_layout_button_height = 2131099803;
        public static final int xj_dialog_linear_layout_button_height2 = 2131099804;
        public static final int xj_dialog_linear_layout_button_icon_width = 2131099805;
        public static final int xj_dialog_subtitle_text_size = 2131099806;
        public static final int xj_dialog_title_text_size = 2131099807;
        public static final int xj_obtain_verification_code_size = 2131099808;
        public static final int xj_personal_center_dialog_title_text_size = 2131099809;
        public static final int xj_personal_center_item_layout_height = 2131099810;
        public static final int xj_personal_center_item_layout_margin_top = 2131099811;
        public static final int xj_personal_center_item_layout_text_size = 2131099812;
        public static final int xj_personal_center_item_layout_width = 2131099813;
        public static final int xj_personal_center_text_size = 2131099814;
        public static final int xj_platform_login_dialog_text_size = 2131099815;
        public static final int xj_register_dialog_text_size = 2131099816;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int shadow_background = 2131165367;
        public static final int xj_000000_radius20 = 2131165371;
        public static final int xj_1977f1_radius20 = 2131165372;
        public static final int xj_404040_radius20 = 2131165373;
        public static final int xj_8bc24d_radius20 = 2131165374;
        public static final int xj_announcement_button_blue = 2131165375;
        public static final int xj_announcement_button_gray = 2131165376;
        public static final int xj_bind_account_bg = 2131165377;
        public static final int xj_blue_btn = 2131165378;
        public static final int xj_c13a2e_radius5 = 2131165379;
        public static final int xj_cecece_radius20 = 2131165380;
        public static final int xj_dddddd_radius20 = 2131165381;
        public static final int xj_f4f4f4_radius20 = 2131165382;
        public static final int xj_f6f6f6_radius10 = 2131165383;
        public static final int xj_ffffff_bbbbbb_radius20 = 2131165384;
        public static final int xj_ffffff_c13a2e_radius5 = 2131165385;
        public static final int xj_ffffff_radius20 = 2131165386;
        public static final int xj_login_account_bg = 2131165387;
        public static final int xj_login_checkbox = 2131165388;
        public static final int xj_login_register_button_bg = 2131165389;
        public static final int xj_rb_show_pwd_checkbox = 2131165390;
        public static final int xj_rounded_background = 2131165391;
        public static final int xj_welcome_title_bg = 2131165392;
        public static final int xj_white_blue_btn = 2131165393;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_xj_agreement_dialog_accept = 2131230799;
        public static final int btn_xj_agreement_dialog_cancel = 2131230800;
        public static final int btn_xj_agreement_reminder_dialog_accept = 2131230801;
        public static final int btn_xj_agreement_reminder_dialog_exit = 2131230802;
        public static final int btn_xj_announcement_cancel = 2131230803;
        public static final int btn_xj_announcement_confirm = 2131230804;
        public static final int btn_xj_change_dialog_complete = 2131230805;
        public static final int btn_xj_change_password_obtain_verification_code = 2131230806;
        public static final int btn_xj_delete_account_dialog_cancel = 2131230807;
        public static final int btn_xj_delete_account_dialog_determine = 2131230808;
        public static final int btn_xj_forgot_password_dialog_complete = 2131230809;
        public static final int btn_xj_forgot_password_obtain_verification_code = 2131230810;
        public static final int btn_xj_personal_center_bind_platform_account_obtain_verification_code = 2131230811;
        public static final int btn_xj_personal_center_bind_platform_account_register = 2131230812;
        public static final int btn_xj_platform_login_dialog_register = 2131230813;
        public static final int btn_xj_register_dialog_next_step = 2131230814;
        public static final int cb_et_xj_personal_center_bind_platform_account_optional = 2131230819;
        public static final int cb_xj_platform_login_dialog_optional = 2131230820;
        public static final int et_xj_change_password_dialog_confirm_password = 2131230866;
        public static final int et_xj_change_password_dialog_email_address = 2131230867;
        public static final int et_xj_change_password_dialog_new_password = 2131230868;
        public static final int et_xj_change_password_dialog_old_password = 2131230869;
        public static final int et_xj_change_password_dialog_verification_code = 2131230870;
        public static final int et_xj_forgot_password_dialog_confirm_password = 2131230871;
        public static final int et_xj_forgot_password_dialog_email_address = 2131230872;
        public static final int et_xj_forgot_password_dialog_new_password = 2131230873;
        public static final int et_xj_forgot_password_dialog_verification_code = 2131230874;
        public static final int et_xj_personal_center_bind_platform_account_email_address = 2131230875;
        public static final int et_xj_personal_center_bind_platform_account_password = 2131230876;
        public static final int et_xj_personal_center_bind_platform_account_password2 = 2131230877;
        public static final int et_xj_personal_center_bind_platform_account_verification_code = 2131230878;
        public static final int et_xj_platform_login_dialog_account = 2131230879;
        public static final int et_xj_platform_login_dialog_password = 2131230880;
        public static final int et_xj_register_dialog_password = 2131230881;
        public static final int et_xj_register_login_dialog_email_address = 2131230882;
        public static final int et_xj_register_login_dialog_verification_code = 2131230883;
        public static final int iv_xj_bind_facebook_icon = 2131230909;
        public static final int iv_xj_bind_google_icon = 2131230910;
        public static final int iv_xj_dialog_title_back = 2131230911;
        public static final int iv_xj_dialog_title_colse = 2131230912;
        public static final int iv_xj_item_optional_account_delete = 2131230913;
        public static final int iv_xj_personal_center_bind_account_close = 2131230914;
        public static final int iv_xj_personal_center_bind_account_return = 2131230915;
        public static final int iv_xj_personal_center_bind_platform_account_return = 2131230916;
        public static final int iv_xj_personal_center_copy = 2131230917;
        public static final int iv_xj_personal_center_return = 2131230918;
        public static final int iv_xj_platform_login_drop_down = 2131230919;
        public static final int iv_xj_privacy_policy_title_back = 2131230920;
        public static final int lin_xj_bind_facebook_layout = 2131230924;
        public static final int lin_xj_bind_google_layout = 2131230925;
        public static final int lin_xj_bind_platform_account_icon = 2131230926;
        public static final int lin_xj_bind_platform_account_layout = 2131230927;
        public static final int lin_xj_bind_platform_account_message = 2131230928;
        public static final int lin_xj_cancel_authorization_layout = 2131230929;
        public static final int lin_xj_customer_service = 2131230930;
        public static final int lin_xj_delete_account = 2131230931;
        public static final int lin_xj_facebook_login = 2131230932;
        public static final int lin_xj_forgot_password_dialog_email_address_layout = 2131230933;
        public static final int lin_xj_google_login = 2131230934;
        public static final int lin_xj_personal_center_bind_platform_account_email_address_layout = 2131230935;
        public static final int lin_xj_personal_center_bind_third_party_account = 2131230936;
        public static final int lin_xj_platform_login = 2131230937;
        public static final int lin_xj_platform_login_dialog_account_layout = 2131230938;
        public static final int lin_xj_register_login_dialog_email_address_layout = 2131230939;
        public static final int lin_xj_switch_accounts = 2131230940;
        public static final int lin_xj_visitor_login = 2131230941;
        public static final int rel_xj_facebook_login_layout = 2131230985;
        public static final int rel_xj_google_login_layout = 2131230986;
        public static final int rel_xj_platform_login_layout = 2131230987;
        public static final int rel_xj_visitor_login_layout = 2131230988;
        public static final int rl_item_optional_email_address_layout = 2131230992;
        public static final int rl_xj_announcement_cancel_layout = 2131230993;
        public static final int rl_xj_change_password_dialog_email_verification = 2131230994;
        public static final int rl_xj_change_password_dialog_verification = 2131230995;
        public static final int rl_xj_dialog_subtitle_layout = 2131230996;
        public static final int rl_xj_game_layout = 2131230997;
        public static final int rl_xj_item_optional_account_layout = 2131230998;
        public static final int rl_xj_privacy_policy_title_layout = 2131230999;
        public static final int rv_optional_account = 2131231000;
        public static final int tv_item_optional_email_address = 2131231060;
        public static final int tv_xj_account_deletion_cancellation = 2131231061;
        public static final int tv_xj_account_deletion_confirm = 2131231062;
        public static final int tv_xj_account_deletion_user_name = 2131231063;
        public static final int tv_xj_bind_facebook_message = 2131231064;
        public static final int tv_xj_bind_google_message = 2131231065;
        public static final int tv_xj_change_password = 2131231066;
        public static final int tv_xj_delete_account_dialog_message = 2131231067;
        public static final int tv_xj_delete_account_dialog_title = 2131231068;
        public static final int tv_xj_dialog_subtitle = 2131231069;
        public static final int tv_xj_forgot_password_dialog_email_list = 2131231070;
        public static final int tv_xj_item_optional_account = 2131231071;
        public static final int tv_xj_personal_center_bind_platform_account_agreement = 2131231072;
        public static final int tv_xj_personal_center_bind_platform_account_email_list = 2131231073;
        public static final int tv_xj_personal_center_uid = 2131231074;
        public static final int tv_xj_platform_login_dialog_forgot_password = 2131231075;
        public static final int tv_xj_platform_login_dialog_remember_password = 2131231076;
        public static final int tv_xj_play_integrity_cancellation = 2131231077;
        public static final int tv_xj_play_integrity_tip = 2131231078;
        public static final int tv_xj_privacy_policy = 2131231079;
        public static final int tv_xj_privacy_policy_title = 2131231080;
        public static final int tv_xj_register_login_dialog_email_address_list = 2131231081;
        public static final int tv_xj_register_login_dialog_obtain_verification_code = 2131231082;
        public static final int tv_xj_terms_of_use = 2131231083;
        public static final int tv_xj_toast_text = 2131231084;
        public static final int wv_xj_after_notice_view = 2131231099;
        public static final int wv_xj_agreement_dialog_web = 2131231100;
        public static final int wv_xj_announcement_view = 2131231101;
        public static final int wv_xj_privacy_policy_view = 2131231102;
        public static final int xj_platform_login_dialog_login = 2131231103;

        private id() {
        }
    }

    public static final class layout {
        public static final int xj_after_notice_layout = 2131427397;
        public static final int xj_agreement_dialog_layout = 2131427398;
        public static final int xj_agreement_reminder_dialog_layout = 2131427399;
        public static final int xj_before_notice_layout = 2131427400;
        public static final int xj_cancel_authorization_dialog_layout = 2131427401;
        public static final int xj_change_password_dialog_email_layout = 2131427402;
        public static final int xj_change_password_dialog_layout = 2131427403;
        public static final int xj_custom_toast_layout = 2131427404;
        public static final int xj_delete_account_dialog_layout = 2131427405;
        public static final int xj_dialog_title = 2131427406;
        public static final int xj_forgot_password_dialog_layout = 2131427407;
        public static final int xj_google_integrity_layout = 2131427408;
        public static final int xj_item_optional_account_layout = 2131427409;
        public static final int xj_item_optional_email_address_layout = 2131427410;
        public static final int xj_login_dialog_layout = 2131427411;
        public static final int xj_optional_account_deletion_layout = 2131427412;
        public static final int xj_optional_email_address_layout = 2131427413;
        public static final int xj_optional_email_address_layout2 = 2131427414;
        public static final int xj_personal_center_bind_account_layout = 2131427415;
        public static final int xj_personal_center_bind_platform_account_layout = 2131427416;
        public static final int xj_personal_center_layout = 2131427417;
        public static final int xj_platform_login_dialog_layout = 2131427418;
        public static final int xj_privacy_policy_dialog_fragment_layout = 2131427419;
        public static final int xj_register_dialog_layout = 2131427420;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int xj_background = 2131492864;
        public static final int xj_bind_platform_account_icon1 = 2131492865;
        public static final int xj_bind_platform_account_icon2 = 2131492866;
        public static final int xj_cancel_authorization_icon = 2131492867;
        public static final int xj_close_icon = 2131492868;
        public static final int xj_confirm_password_icon = 2131492869;
        public static final int xj_copy_icon = 2131492870;
        public static final int xj_customer_service_icon = 2131492871;
        public static final int xj_delete_account_icon = 2131492872;
        public static final int xj_dialog_back = 2131492873;
        public static final int xj_email_icon = 2131492874;
        public static final int xj_facebook_icon = 2131492875;
        public static final int xj_facebook_icon2 = 2131492876;
        public static final int xj_google_icon = 2131492877;
        public static final int xj_google_icon2 = 2131492878;
        public static final int xj_icon_agreed_checked = 2131492879;
        public static final int xj_icon_agreed_normal = 2131492880;
        public static final int xj_icon_pwd_disable = 2131492881;
        public static final int xj_icon_pwd_enable = 2131492882;
        public static final int xj_login_drop_down_icon = 2131492883;
        public static final int xj_login_logo = 2131492884;
        public static final int xj_login_pull_up_down_icon = 2131492885;
        public static final int xj_personal_center_background = 2131492886;
        public static final int xj_platform_login_icon = 2131492887;
        public static final int xj_platform_login_icon2 = 2131492888;
        public static final int xj_platform_login_password = 2131492889;
        public static final int xj_right_icon = 2131492890;
        public static final int xj_switch_account_icon = 2131492891;
        public static final int xj_verification_code_icon = 2131492892;
        public static final int xj_visitor_login_icon = 2131492893;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int facebook_app_id = 2131624015;
        public static final int facebook_client_token = 2131624016;
        public static final int fb_login_protocol_scheme = 2131624017;
        public static final int xj_account_binding_successful = 2131624030;
        public static final int xj_account_deletion_layout_text = 2131624031;
        public static final int xj_agreement_dialog_accept = 2131624032;
        public static final int xj_agreement_dialog_exit = 2131624033;
        public static final int xj_agreement_dialog_message = 2131624034;
        public static final int xj_agreement_dialog_reminder = 2131624035;
        public static final int xj_bind_facebook_font = 2131624036;
        public static final int xj_bind_google_font = 2131624037;
        public static final int xj_bind_platform_account_agreement = 2131624038;
        public static final int xj_bind_platform_account_dialog_agreement_font = 2131624039;
        public static final int xj_bind_platform_account_dialog_agreement_font2 = 2131624040;
        public static final int xj_bind_platform_account_dialog_pay_agreement_font = 2131624041;
        public static final int xj_bind_platform_account_dialog_title_font = 2131624042;
        public static final int xj_bind_platform_account_font = 2131624043;
        public static final int xj_cancel_authorization_font = 2131624044;
        public static final int xj_cancel_font = 2131624045;
        public static final int xj_change_password_dialog_confirm_modify_font = 2131624046;
        public static final int xj_change_password_dialog_confirm_password_font = 2131624047;
        public static final int xj_change_password_dialog_email_verification_font = 2131624048;
        public static final int xj_change_password_dialog_old_password_font = 2131624049;
        public static final int xj_change_password_dialog_password_verification_font = 2131624050;
        public static final int xj_change_password_font = 2131624051;
        public static final int xj_confirm_text = 2131624052;
        public static final int xj_delete_account_prompt_font = 2131624053;
        public static final int xj_delete_account_prompt_message_font1 = 2131624054;
        public static final int xj_delete_account_prompt_message_font2 = 2131624055;
        public static final int xj_determine_font = 2131624056;
        public static final int xj_dialog_facebook_font = 2131624057;
        public static final int xj_dialog_google_font = 2131624058;
        public static final int xj_dialog_platform_login_font = 2131624059;
        public static final int xj_dialog_title_font = 2131624060;
        public static final int xj_dialog_visitor_login_font = 2131624061;
        public static final int xj_exit_the_game = 2131624062;
        public static final int xj_forgot_password_dialog_complete_font = 2131624063;
        public static final int xj_forgot_password_dialog_confirm_password = 2131624064;
        public static final int xj_forgot_password_dialog_confirm_password_font = 2131624065;
        public static final int xj_forgot_password_dialog_new_password_font = 2131624066;
        public static final int xj_forgot_password_dialog_verification_code_font = 2131624067;
        public static final int xj_obtain_verification_code_font = 2131624068;
        public static final int xj_personal_center_bind_third_party_account = 2131624069;
        public static final int xj_personal_center_copy_to_clipboard = 2131624070;
        public static final int xj_personal_center_customer_service = 2131624071;
        public static final int xj_personal_center_delete_account = 2131624072;
        public static final int xj_personal_center_id = 2131624073;
        public static final int xj_personal_center_privacy_policy = 2131624074;
        public static final int xj_personal_center_privacy_policy2 = 2131624075;
        public static final int xj_personal_center_switch_accounts = 2131624076;
        public static final int xj_personal_center_terms_of_use = 2131624077;
        public static final int xj_personal_center_terms_of_use2 = 2131624078;
        public static final int xj_platform_login_dialog_account_font = 2131624079;
        public static final int xj_platform_login_dialog_forgot_password_font = 2131624080;
        public static final int xj_platform_login_dialog_login_font = 2131624081;
        public static final int xj_platform_login_dialog_password_font = 2131624082;
        public static final int xj_platform_login_dialog_register_font = 2131624083;
        public static final int xj_platform_login_dialog_remember_password_font = 2131624084;
        public static final int xj_prompt_font = 2131624085;
        public static final int xj_register_dialog_email_address_font = 2131624086;
        public static final int xj_register_dialog_email_address_prompt_font = 2131624087;
        public static final int xj_register_dialog_next_step_font = 2131624088;
        public static final int xj_register_dialog_password_font = 2131624089;
        public static final int xj_retrieve_password_font = 2131624090;
        public static final int xj_second_font = 2131624091;
        public static final int xj_success_font = 2131624092;
        public static final int xj_verification_code_has_been_sent = 2131624093;

        private string() {
        }
    }

    public static final class style {
        public static final int xj_common_custom_dialog = 2131689858;

        private style() {
        }
    }
}
