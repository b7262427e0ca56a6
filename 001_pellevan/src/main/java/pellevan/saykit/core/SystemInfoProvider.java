/*
 * Exposes the shared SystemInfo; DeviceDescriber reads device details through it.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.SystemInfo;

public interface SystemInfoProvider {
    SystemInfo getSystemInfo();
}
