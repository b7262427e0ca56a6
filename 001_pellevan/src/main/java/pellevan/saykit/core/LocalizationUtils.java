/*
 * Returns a display string for a localization key: the default or translated text, or the key
 * itself when no entry is found.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;

import pellevan.saykit.SayKitLocalization;

public abstract class LocalizationUtils {
    public static String getLocalizedText(LocalizationAccess localizationAccess, String key) {
        // The argument must be a LocalizationManager; only the key is passed, with every other
        // lookup option left null.
        SayKitLocalization localization = ((LocalizationManager) localizationAccess).getLocalization(key, null, null, null, null, null);
        String text;
        if (localization instanceof SayKitLocalization.Default) {
            text = ((SayKitLocalization.Default) localization).getText();
        } else if (localization instanceof SayKitLocalization.NotFound) {
            text = ((SayKitLocalization.NotFound) localization).getKey();
        } else {
            // A result of any other SayKitLocalization subtype throws
            // NoWhenBranchMatchedException.
            if (!(localization instanceof SayKitLocalization.Translated)) {
                throw new NoWhenBranchMatchedException();
            }
            text = ((SayKitLocalization.Translated) localization).getText();
        }
        return text;
    }
}
