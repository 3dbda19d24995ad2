/*
 * Holds fixed integer identifiers for named text entries in a nested holder with no methods, so
 * other code can refer to an entry by field name instead of a raw number. Nearly every value is a
 * compile-time constant, but one is set during class initialization. Nothing here reads or changes
 * state at run time, and the outer class holds only the nested holder.
 */
package com.velrivex.invest.domain;

public final class AppResources {

    /**
     * Each field maps one name to one int. The values rise with the field order, which is
     * alphabetical, but they are not contiguous, so code must not compute one id from another by
     * adding an offset. For example, abc_font_family_title_material is 2131886101 while the next
     * field, abc_search_hint, is 2131886112, a jump of eleven.
     */
    public static final class StringIds {
        /**
         * Because it is static final with a constant initializer, the value is inlined into any
         * class compiled against it, and changing a number here takes effect in those classes only
         * after they are recompiled. Such constants can also serve as switch case labels and
         * annotation arguments.
         */
        public static final int abc_action_bar_home_description = 2131886082;
        public static final int abc_action_bar_up_description = 2131886083;
        public static final int abc_action_menu_overflow_description = 2131886084;
        public static final int abc_action_mode_done = 2131886085;
        public static final int abc_activity_chooser_view_see_all = 2131886086;
        public static final int abc_activitychooserview_choose_application = 2131886087;
        public static final int abc_capital_off = 2131886088;
        public static final int abc_capital_on = 2131886089;
        public static final int abc_font_family_body_1_material = 2131886090;
        public static final int abc_font_family_body_2_material = 2131886091;
        public static final int abc_font_family_button_material = 2131886092;
        public static final int abc_font_family_caption_material = 2131886093;
        public static final int abc_font_family_display_1_material = 2131886094;
        public static final int abc_font_family_display_2_material = 2131886095;
        public static final int abc_font_family_display_3_material = 2131886096;
        public static final int abc_font_family_display_4_material = 2131886097;
        public static final int abc_font_family_headline_material = 2131886098;
        public static final int abc_font_family_menu_material = 2131886099;
        public static final int abc_font_family_subhead_material = 2131886100;
        public static final int abc_font_family_title_material = 2131886101;
        public static final int abc_search_hint = 2131886112;
        public static final int abc_searchview_description_clear = 2131886113;
        public static final int abc_searchview_description_query = 2131886114;
        public static final int abc_searchview_description_search = 2131886115;
        public static final int abc_searchview_description_submit = 2131886116;
        public static final int abc_searchview_description_voice = 2131886117;
        public static final int abc_shareactionprovider_share_with = 2131886118;
        public static final int abc_shareactionprovider_share_with_application = 2131886119;
        public static final int abc_toolbar_collapse_description = 2131886120;
        /**
         * The ids jump from 2131886120 to 2131886279 here, a gap of 159, so neighbouring fields
         * need not have neighbouring values.
         */
        public static final int com_facebook_device_auth_instructions = 2131886279;
        public static final int com_facebook_image_download_unknown_error = 2131886280;
        public static final int com_facebook_internet_permission_error_message = 2131886281;
        public static final int com_facebook_internet_permission_error_title = 2131886282;
        public static final int com_facebook_like_button_liked = 2131886283;
        public static final int com_facebook_like_button_not_liked = 2131886284;
        public static final int com_facebook_loading = 2131886285;
        public static final int com_facebook_loginview_cancel_action = 2131886286;
        public static final int com_facebook_loginview_log_in_button = 2131886287;
        public static final int com_facebook_loginview_log_in_button_continue = 2131886288;
        public static final int com_facebook_loginview_log_in_button_long = 2131886289;
        public static final int com_facebook_loginview_log_out_action = 2131886290;
        public static final int com_facebook_loginview_log_out_button = 2131886291;
        public static final int com_facebook_loginview_logged_in_as = 2131886292;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131886293;
        public static final int com_facebook_send_button_text = 2131886294;
        public static final int com_facebook_share_button_text = 2131886295;
        public static final int com_facebook_smart_device_instructions = 2131886296;
        public static final int com_facebook_smart_device_instructions_or = 2131886297;
        public static final int com_facebook_smart_login_confirmation_cancel = 2131886298;
        public static final int com_facebook_smart_login_confirmation_continue_as = 2131886299;
        public static final int com_facebook_smart_login_confirmation_title = 2131886300;
        public static final int com_facebook_tooltip_default = 2131886301;
        public static final int com_mixpanel_android_close = 2131886302;
        public static final int com_mixpanel_android_done = 2131886303;
        public static final int com_mixpanel_android_exit = 2131886304;
        public static final int com_mixpanel_android_logo = 2131886305;
        public static final int com_mixpanel_android_notification_image = 2131886306;
        public static final int common_google_play_services_enable_button = 2131886307;
        public static final int common_google_play_services_enable_text = 2131886308;
        public static final int common_google_play_services_enable_title = 2131886309;
        public static final int common_google_play_services_install_button = 2131886310;
        public static final int common_google_play_services_install_text = 2131886311;
        public static final int common_google_play_services_install_title = 2131886312;
        /**
         * Values can skip even within one prefix group: 2131886313 is absent between this field
         * and the one before it.
         */
        public static final int common_google_play_services_notification_ticker = 2131886314;
        public static final int common_google_play_services_unknown_issue = 2131886315;
        public static final int common_google_play_services_unsupported_text = 2131886316;
        public static final int common_google_play_services_update_button = 2131886317;
        public static final int common_google_play_services_update_text = 2131886318;
        public static final int common_google_play_services_update_title = 2131886319;
        public static final int common_google_play_services_updating_text = 2131886320;
        public static final int common_google_play_services_wear_update_text = 2131886321;
        public static final int common_open_on_phone = 2131886322;
        public static final int common_signin_button_text = 2131886323;
        public static final int common_signin_button_text_long = 2131886324;
        public static final int messenger_send_button_text = 2131886520;
        /**
         * Declared blank and final, so it is not a constant variable. It holds its number only
         * once the holder class is initialized, it cannot be used as a switch case label or
         * annotation argument, and readers in other classes fetch it at run time instead of having
         * it inlined.
         */
        public static final int password_reset_password_mismatch;
        public static final int search_menu_title = 2131886765;
        public static final int status_bar_notification_info_overflow = 2131886838;

        static {
            // This is the only assignment of the blank final above, and the compiler requires
            // exactly one. Its value, 2131886653, still fits the ascending order, lying between
            // messenger_send_button_text at 2131886520 and search_menu_title at 2131886765.
            password_reset_password_mismatch = 2131886653;
        }
    }

}
