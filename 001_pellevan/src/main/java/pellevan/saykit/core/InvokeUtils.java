/*
 * Static adapter that calls the loader's load with the params, null, and the given continuation.
 */
package pellevan.saykit.core;

import java.util.Map;

public abstract class InvokeUtils {
      public static Object invoke(AppLovinAdLoader loader, Map params, SuspendedLoadContinuation continuation) {
            return loader.load(params, null, continuation);
      }
}
