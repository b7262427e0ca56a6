package pellevan.saykit.core;

import android.content.Context;

/**
 * Accessor-only view for the context, ready state and device info.
 */
public interface ContextAccess {
   FacebookSdkHolder getFacebookHolder();

   Context getContext();

   DeviceInfoAccess getDeviceInfoAccess();
}
