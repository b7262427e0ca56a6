package pellevan.saykit.core;

import android.content.Context;

/**
 * Accessor-only view for the context, ready state and device id source.
 */
public interface AdjustTrackerDependencies {
   ReadyContext getFacebookHolder();

   Context getContext();

   DeviceIdSource getDeviceIdSource();
}
