package com.google.android.gms.appindexing;

public final class R {

    public R() {
    }

    public static final class attr {

        public static final int buttonSize = 2130968655;
        public static final int circleCrop = 2130968662;
        public static final int colorScheme = 2130968683;
        public static final int imageAspectRatio = 2130968806;
        public static final int imageAspectRatioAdjust = 2130968807;
        public static final int scopeUris = 2130968896;
    }

    public static final class color {

        public static final int common_action_bar_splitter = 2131099694;
        public static final int common_google_signin_btn_text_dark = 2131099695;
        public static final int common_google_signin_btn_text_dark_default = 2131099696;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099697;
        public static final int common_google_signin_btn_text_dark_focused = 2131099698;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099699;
        public static final int common_google_signin_btn_text_light = 2131099700;
        public static final int common_google_signin_btn_text_light_default = 2131099701;
        public static final int common_google_signin_btn_text_light_disabled = 2131099702;
        public static final int common_google_signin_btn_text_light_focused = 2131099703;
        public static final int common_google_signin_btn_text_light_pressed = 2131099704;
        public static final int common_plus_signin_btn_text_dark = 2131099705;
        public static final int common_plus_signin_btn_text_dark_default = 2131099706;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099707;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099708;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099709;
        public static final int common_plus_signin_btn_text_light = 2131099710;
        public static final int common_plus_signin_btn_text_light_default = 2131099711;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099712;
        public static final int common_plus_signin_btn_text_light_focused = 2131099713;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099714;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 2131230819;
        public static final int common_google_signin_btn_icon_dark = 2131230820;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230821;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230822;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230823;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230824;
        public static final int common_google_signin_btn_icon_light = 2131230825;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230826;
        public static final int common_google_signin_btn_icon_light_focused = 2131230827;
        public static final int common_google_signin_btn_icon_light_normal = 2131230828;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230829;
        public static final int common_google_signin_btn_text_dark = 2131230830;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230831;
        public static final int common_google_signin_btn_text_dark_focused = 2131230832;
        public static final int common_google_signin_btn_text_dark_normal = 2131230833;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230834;
        public static final int common_google_signin_btn_text_light = 2131230835;
        public static final int common_google_signin_btn_text_light_disabled = 2131230836;
        public static final int common_google_signin_btn_text_light_focused = 2131230837;
        public static final int common_google_signin_btn_text_light_normal = 2131230838;
        public static final int common_google_signin_btn_text_light_pressed = 2131230839;
        public static final int common_ic_googleplayservices = 2131230840;
        public static final int common_plus_signin_btn_icon_dark = 2131230841;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131230842;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131230843;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131230844;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131230845;
        public static final int common_plus_signin_btn_icon_light = 2131230846;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131230847;
        public static final int common_plus_signin_btn_icon_light_focused = 2131230848;
        public static final int common_plus_signin_btn_icon_light_normal = 2131230849;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131230850;
        public static final int common_plus_signin_btn_text_dark = 2131230851;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230852;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230853;
        public static final int common_plus_signin_btn_text_dark_normal = 2131230854;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230855;
        public static final int common_plus_signin_btn_text_light = 2131230856;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230857;
        public static final int common_plus_signin_btn_text_light_focused = 2131230858;
        public static final int common_plus_signin_btn_text_light_normal = 2131230859;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230860;
    }

    public static final class id {

        public static final int adjust_height = 2131296353;
        public static final int adjust_width = 2131296354;
        public static final int auto = 2131296362;
        public static final int dark = 2131296434;
        public static final int icon_only = 2131296546;
        public static final int light = 2131296603;
        public static final int none = 2131296682;
        public static final int normal = 2131296683;
        public static final int standard = 2131297020;
        public static final int wide = 2131297159;
        public static final int wrap_content = 2131297161;
    }

    public static final class integer {

        public static final int google_play_services_version = 2131361803;
    }

    public static final class string {

        public static final int auth_google_play_services_client_facebook_display_name = 2131689505;
        public static final int auth_google_play_services_client_google_display_name = 2131689506;
        public static final int common_google_play_services_api_unavailable_text = 2131689510;
        public static final int common_google_play_services_enable_button = 2131689511;
        public static final int common_google_play_services_enable_text = 2131689512;
        public static final int common_google_play_services_enable_title = 2131689513;
        public static final int common_google_play_services_install_button = 2131689514;
        public static final int common_google_play_services_install_text_phone = 2131689515;
        public static final int common_google_play_services_install_text_tablet = 2131689516;
        public static final int common_google_play_services_install_title = 2131689517;
        public static final int common_google_play_services_invalid_account_text = 2131689518;
        public static final int common_google_play_services_invalid_account_title = 2131689519;
        public static final int common_google_play_services_network_error_text = 2131689520;
        public static final int common_google_play_services_network_error_title = 2131689521;
        public static final int common_google_play_services_notification_ticker = 2131689522;
        public static final int common_google_play_services_restricted_profile_text = 2131689523;
        public static final int common_google_play_services_restricted_profile_title = 2131689524;
        public static final int common_google_play_services_sign_in_failed_text = 2131689525;
        public static final int common_google_play_services_sign_in_failed_title = 2131689526;
        public static final int common_google_play_services_unknown_issue = 2131689527;
        public static final int common_google_play_services_unsupported_text = 2131689528;
        public static final int common_google_play_services_unsupported_title = 2131689529;
        public static final int common_google_play_services_update_button = 2131689530;
        public static final int common_google_play_services_update_text = 2131689531;
        public static final int common_google_play_services_update_title = 2131689532;
        public static final int common_google_play_services_updating_text = 2131689533;
        public static final int common_google_play_services_updating_title = 2131689534;
        public static final int common_google_play_services_wear_update_text = 2131689535;
        public static final int common_open_on_phone = 2131689536;
        public static final int common_signin_button_text = 2131689537;
        public static final int common_signin_button_text_long = 2131689538;
    }

    public static final class styleable {

        public static final int[] LoadingImageView = { 2130968662, 2130968806, 2130968807 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = { 2130968655, 2130968683, 2130968896 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
