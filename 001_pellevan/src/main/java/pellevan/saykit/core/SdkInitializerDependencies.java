/*
 * A dependency view read by the SDK initializer, with one getter per collaborator. RootComponents
 * extends it, and Root answers each getter from a ServiceLocator Lazy, so through Root repeated
 * calls yield the same object.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * Single access point for the SDK's collaborators, one getter per dependency. Nothing here fixes
 * when an instance is created or whether repeated calls return the same object.
 */
public interface SdkInitializerDependencies {


   TimeSourceWrapper getTimeSourceWrapper();


   InstallerSourceWrapper getInstallerSourceWrapper();

   ReadyStateHolder getReadyStateHolder();

   AppUpdateDialogPresenter getAppUpdateDialogPresenter();

   FacebookLogger getFacebookLogger();


   ReadyContext getReadyContext();




   /**
    * SdkConfigSource declares no members, so this getter yields only a tag type.
    */
   SdkConfigSource getSdkConfigSource();

   Logger getLogger();

   EndpointConfig getEndpointConfig();

   AnalyticsTracker getAnalyticsTracker();

   ComponentsHolder getComponentsHolder();

   /**
    * When Root serves this view, getCrashlyticsWrapper and getCrashReporter return the same
    * CrashlyticsWrapper, read from the crashlytics Lazy.
    */
   CrashlyticsWrapper getCrashlyticsWrapper();

   AnalyticsStorage getAnalyticsStorage();


   ClientRecord getClientRecord();

   AppInfo getAppInfo();

   /**
    * Returns a CoroutineDispatchers object even though the getter is named for contexts.
    */
   CoroutineDispatchers getCoroutineContexts();

   CurrentDateTime getCurrentDateTime();

   CurrentDuration getCurrentDuration();

   TimeDiffer getTimeDiffer();

   DelegatingServicesProvider getServicesProvider();

   CrashlyticsWrapper getCrashReporter();

   AdvertisingIdProvider getAdvertisingIdProvider();

   SdkVersionSource getSdkVersionSource();

   AppInstanceIdHolder getAppInstanceIdHolder();

   DelegatingAppContext getDelegatingAppContext();


   LanguageManagerHolder getLanguageManagerHolder();


   DeviceNameProvider getDeviceNameProvider();

   /**
    * Root answers this getter with the LiveUpdatesManager.
    */
   AdStateProvider getAdStateProvider();

   /**
    * Root answers this getter with the GdprConsentStore.
    */
   PreferencesHolder getPreferencesHolder();

   ElapsedTimer getElapsedTimer();

   /**
    * Root answers this from sessionPrefs, the same object that its getPersistence and getTimers
    * return.
    */
   SessionStore getSessionStore();

   DelegatingAppEnvironment getDelegatingAppEnvironment();

   FirebaseAnalyticsWrapper getFirebaseAnalyticsWrapper();

   EventMarker getEventMarker();

   ActivityLifecycleTracker getLifecycleTracker();

   AppInstanceIdTracker getIdProvider();

   MigrationManager getMigrationManager();

   ConsentManagerImpl getConsentManager();
}
