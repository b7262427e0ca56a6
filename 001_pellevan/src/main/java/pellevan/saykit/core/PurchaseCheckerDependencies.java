/*
 * The logging, tracking, clock, device-id, ad-state, serializer and HTTP services a purchase check
 * reads. RootComponents extends this view, so the one root object supplies every getter.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.platform.CurrentDuration;

public interface PurchaseCheckerDependencies {
   Logger getLogger();

   AnalyticsTracker getAnalyticsTracker();

   CrashlyticsWrapper getCrashReporter();

   AppInfo getAppInfo();

   CoroutineDispatchers getCoroutineContexts();

   CurrentDateTime getCurrentDateTime();

   CurrentDuration getCurrentDuration();

   DeviceIdSource getDeviceIdProvider();

   AdvertisingIdProvider getAdvertisingIdProvider();

   SdkVersionSource getSdkVersionSource();

   AppInstanceIdHolder getAppInstanceIdHolder();

   EdidProvider getEdidProvider();

   AdStateProvider getAdStateProvider();

   /**
    * Posts JSON with a per-call timeout; a non-2xx status comes back as NetworkErrorResult, while
    * a failed call throws.
    */
   JsonPostClient getJsonPostClient();

   GsonSerializer getSerializerHolder();
}
