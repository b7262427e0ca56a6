/*
 * Calls loadIfNeeded with both arguments null on a target that must be an AdBannerLoadController,
 * or the cast throws.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class CoroutineBridge {
    public static Unit callWithDefaults(LoadTarget target, Continuation continuation) {
        AdBannerLoadController loadController = (AdBannerLoadController) target;
        return loadController.loadIfNeeded(null, null);
    }
}
