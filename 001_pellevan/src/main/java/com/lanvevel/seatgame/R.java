package com.lanvevel.seatgame;

public final class R {
    private R() {
    }

    public static final class color {
        public static int staticSplashScreenBackgroundColor = 2131100021;

        private color() {
        }
    }

    public static final class id {
        public static int unitySurfaceView = 2131363053;

        private id() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131689472;
        public static int app_icon_round = 2131689473;
        public static int ic_launcher_background = 2131689474;
        public static int ic_launcher_foreground = 2131689475;

        private mipmap() {
        }
    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape = 2131886081;
        public static int FreeformWindowOrientation_portrait = 2131886082;
        public static int FreeformWindowSize_maximize = 2131886083;
        public static int FreeformWindowSize_phone = 2131886084;
        public static int FreeformWindowSize_tablet = 2131886085;
        public static int app_name = 2131886168;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886250;
        public static int fb_login_protocol_scheme = 2131886378;
        public static int game_view_content_description = 2131886380;
        public static int gcm_defaultSenderId = 2131886381;
        public static int google_api_key = 2131886382;
        public static int google_app_id = 2131886383;
        public static int google_crash_reporting_api_key = 2131886384;
        public static int google_storage_bucket = 2131886385;
        public static int project_id = 2131886535;
        public static int sk_admob_app_id = 2131886547;
        public static int sk_facebook_app_id = 2131886548;
        public static int sk_facebook_app_name = 2131886549;
        public static int sk_facebook_client_token = 2131886550;
        public static int sk_maxsdk_key = 2131886551;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2131951879;
        public static int UnityThemeSelector = 2131952266;
        public static int UnityThemeSelector_Translucent = 2131952267;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082691;

        private xml() {
        }
    }
}
