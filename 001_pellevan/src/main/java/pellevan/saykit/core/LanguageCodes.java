/*
 * Maps an integer system language id to a short language code, returning null for any id not
 * listed.
 */
package pellevan.saykit.core;

public final class LanguageCodes {

   public static String getLanguageCode(int systemLanguage) {
      String code;
      // For example, 10 gives "en", 40 "zh_cn", 41 "zh_tw" and 6 plain "zh"; an unlisted id, such
      // as 2 or any negative value, falls to default and yields null, so callers must handle null.
      switch(systemLanguage) {
      case 1:
         code = "ar";
         break;
      case 6:
         code = "zh";
         break;
      case 10:
         code = "en";
         break;
      case 14:
         code = "fr";
         break;
      case 15:
         code = "de";
         break;
      case 20:
         code = "id";
         break;
      case 21:
         code = "it";
         break;
      case 22:
         code = "ja";
         break;
      case 23:
         code = "ko";
         break;
      case 27:
         code = "pl";
         break;
      case 28:
         code = "pt";
         break;
      case 30:
         code = "ru";
         break;
      case 34:
         code = "es";
         break;
      case 36:
         code = "th";
         break;
      case 37:
         code = "tr";
         break;
      case 38:
         code = "uk";
         break;
      case 39:
         code = "vi";
         break;
      case 40:
         code = "zh_cn";
         break;
      case 41:
         code = "zh_tw";
         break;
      case 43:
         code = "hi";
         break;
      default:
         code = null;
      }

      return code;
   }
}
