/*
 * Dismisses a dialog while swallowing any Throwable, including the NullPointerException from a
 * null dialog.
 */
package pellevan.saykit.core;

import android.app.Dialog;

public abstract class DialogUtils {
    public static final void dismissSafely(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // Errors while dismissing are ignored.
        }
    }
}
