/*
 * Exposes the platform SystemInfo through a single getter.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.SystemInfo;

public interface SystemInfoAccess {
   SystemInfo getSystemInfo();
}
