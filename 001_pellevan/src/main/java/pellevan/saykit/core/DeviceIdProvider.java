/*
 * Settles the device id once, at construction, and keeps it for later reads. A cached id in the
 * analytics state store wins and is also pushed into the DeviceIdManager; without one, the
 * manager's value is taken and cached. The logger, state store and manager all come from the
 * delegate.
 */
package pellevan.saykit.core;

import pellevan.shared.manager.DeviceIdManager;

public final class DeviceIdProvider implements DeviceIdSource, DeviceIdProviderDependencies {
   public final DeviceIdProviderDependencies delegate;
   public final String deviceId;

   public DeviceIdProvider(RootComponents deps) {
      this.delegate = deps;
      // Runs in the constructor after the delegate is set, because resolveDeviceId reads all three
      // dependencies through it.
      this.deviceId = this.resolveDeviceId();
   }

   public final String getDeviceId() {
      return this.deviceId;
   }

   public final String resolveDeviceId() {
      String current = ((AnalyticsState)this.getAnalyticsStateStore()).getCachedDeviceId();
      // A null cache means no id has been stored yet, so the manager's value becomes the id and is
      // written back to the cache.
      if(current == null) {
         String value = this.getDeviceIdManager().getValue();
         ((AndroidLogger)this.getLogger()).debug("[DeviceId] deviceId=" + value);
         ((AnalyticsState)this.getAnalyticsStateStore()).setCachedDeviceId(value);
         return value;
      }

      ((AndroidLogger)this.getLogger()).debug("[DeviceId] currentDeviceId=" + current);
      // Writes the cached id into the manager so both hold the same value.
      this.getDeviceIdManager().setValue(current);
      return current;
   }

   @Override
   public final Logger getLogger() {
      return this.delegate.getLogger();
   }

   @Override
   public final AnalyticsStateStore getAnalyticsStateStore() {
      return this.delegate.getAnalyticsStateStore();
   }

   @Override
   public final DeviceIdManager getDeviceIdManager() {
      return this.delegate.getDeviceIdManager();
   }
}
