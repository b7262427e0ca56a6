package pellevan.saykit;

public final class R {
   private R() {
   }

   public static final class color {
      public static int sk_00A84F = 2131100004;
      public static int sk_1C1B1F = 2131100005;
      public static int sk_1F1F20 = 2131100006;
      public static int sk_49454F = 2131100007;
      public static int sk_accent = 2131100008;
      public static int sk_black = 2131100009;
      public static int sk_transparent = 2131100010;
      public static int sk_white = 2131100011;

      private color() {
      }
   }

   public static final class dimen {
      public static int sk_app_update_description_line_space = 2131165747;
      public static int sk_app_update_description_size = 2131165748;
      public static int sk_app_update_title_size = 2131165749;
      public static int sk_app_update_width_max = 2131165750;
      public static int sk_consent_unity_width_max = 2131165751;

      private dimen() {
      }
   }

   public static final class drawable {
      public static int notification_icon = 2131231507;
      public static int sk_app_update_background = 2131231520;
      public static int sk_app_update_button = 2131231521;
      public static int sk_consent_unity_background = 2131231522;
      public static int sk_consent_unity_button_accept = 2131231523;
      public static int sk_consent_unity_button_ok = 2131231524;
      public static int sk_consent_unity_check_off = 2131231525;
      public static int sk_consent_unity_check_on = 2131231526;
      public static int sk_consent_unity_icon_accept = 2131231527;
      public static int sk_loader_background = 2131231528;

      private drawable() {
      }
   }

   public static final class id {
      public static int sk_app_update_button = 2131362906;
      public static int sk_app_update_description = 2131362907;
      public static int sk_app_update_title = 2131362908;
      public static int sk_consent_unity_button_accept = 2131362909;
      public static int sk_consent_unity_button_ok = 2131362910;
      public static int sk_consent_unity_description = 2131362911;
      public static int sk_consent_unity_icon_accept = 2131362912;
      public static int sk_consent_unity_privacy = 2131362913;
      public static int sk_consent_unity_title = 2131362914;

      private id() {
      }
   }

   public static final class layout {
      public static int sk_app_update = 2131558816;
      public static int sk_consent_unity = 2131558817;
      public static int sk_loader = 2131558818;

      private layout() {
      }
   }

   public static final class string {
      public static int sk_admob_app_id = 2131886547;
      public static int sk_facebook_app_id = 2131886548;
      public static int sk_facebook_app_name = 2131886549;
      public static int sk_facebook_client_token = 2131886550;

      private string() {
      }
   }

   public static final class style {
      public static int sk_app_update = 2131952533;
      public static int sk_base = 2131952534;
      public static int sk_base_fullscreen = 2131952535;
      public static int sk_base_popup = 2131952536;
      public static int sk_consent_unity = 2131952537;
      public static int sk_loader = 2131952538;

      private style() {
      }
   }

   public static final class xml {
      public static int sk_ad_services_config = 2132082692;
      public static int sk_network_security_config = 2132082693;

      private xml() {
      }
   }
}
