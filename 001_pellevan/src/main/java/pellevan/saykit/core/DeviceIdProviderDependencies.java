package pellevan.saykit.core;

import pellevan.shared.manager.DeviceIdManager;

/**
 * Accessor-only view for the logger, analytics state store and device id manager.
 */
public interface DeviceIdProviderDependencies {
   Logger getLogger();

   AnalyticsStateStore getAnalyticsStateStore();

   DeviceIdManager getDeviceIdManager();
}
