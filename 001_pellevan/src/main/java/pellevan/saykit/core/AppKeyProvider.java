/*
 * Single accessor through which callers obtain the app instance ID holder.
 */
package pellevan.saykit.core;

public interface AppKeyProvider {
    AppInstanceIdHolder getAppKey();
}
