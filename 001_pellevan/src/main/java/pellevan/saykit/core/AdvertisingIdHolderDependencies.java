/*
 * Accessor-only view: logger, analytics state store as consent storage, advertising id manager.
 */
package pellevan.saykit.core;

import pellevan.shared.manager.AdvertisingIdManager;

public interface AdvertisingIdHolderDependencies {
    Logger getLogger();

    AnalyticsStateStore getConsentStorage();

    AdvertisingIdManager getAdvertisingIdManager();
}
