/*
 * Single-method view that hands out an Android Context.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ContextHolder2 {
    Context getContext();
}
