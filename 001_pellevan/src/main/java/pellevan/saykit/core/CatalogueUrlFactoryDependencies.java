/*
 * Fourteen getters and nothing else, with no default bodies, so each implementer must supply every
 * lookup itself; the interface adds no logic.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.DateTimeFormatter;

/**
 * Lookups that the catalogue URLs are built from: identity, device, locale, version, memory and
 * clock.
 */
public interface CatalogueUrlFactoryDependencies {
    AppInfo getAppInfo();

    CurrentDateTime getCurrentDateTime();

    /**
     * DeviceIdSource declares no members, so a caller has to cast the returned object before it
     * can read anything from it.
     */
    DeviceIdSource getDeviceIdProvider();

    AdvertisingIdProvider getAdvertisingId();

    SdkVersionSource getSdkVersion();

    AppInstanceIdHolder getAppKey();

    EdidProvider getEdid();

    DeviceNameProvider getDeviceName();

    LanguageManagerHolder getLocale();

    AnalyticsStateStore getAnalyticsStateStore();

    DateTimeFormatter getDateTimeFormatter();

    MemoryInfo getMemoryInfo();

    ComponentsHolder getGameConfigHolder();

    CountryCodeProvider getCountryCode();
}
