package pellevan.saykit.core;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public abstract class DisplayCutoutHelper {
    // 3 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, 1 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    public static final void applyCutoutMode(Window window) {
        // Below API 28 the window is left unchanged, because layoutInDisplayCutoutMode does not
        // exist there.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = 3;
        } else if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = 1;
        }
    }
}
