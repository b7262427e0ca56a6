/*
 * Builds two HTTPS request URLs from app, device, locale and time values read through a dependency
 * container. It also passes each container getter straight through, so the class itself satisfies
 * CatalogueUrlFactoryDependencies. Each builder formats the install date from the analytics
 * state's first start time and appends the required query parameters in a fixed order. It then
 * adds the optional ones only when their value is non-null. Nothing is cached: every call reads
 * the container again, so two calls can differ if the underlying values change.
 */
package pellevan.saykit.core;

import kotlin.random.Random;

import okhttp3.HttpUrl;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.util.AnyKt;

public final class CatalogueUrlFactory implements CatalogueUrlFactoryDependencies {

    /**
     * Set once in the constructor and read by both builders and every forwarding getter; other
     * code can read it but not replace it.
     */
    public final CatalogueUrlFactoryDependencies delegate;

    /**
     * The container is kept as CatalogueUrlFactoryDependencies. The builders below cast some of its results to
     * concrete store types, so a container that returns other implementations fails with
     * ClassCastException.
     */
    public CatalogueUrlFactory(RootComponents delegate) {
        this.delegate = delegate;
    }

    public final HttpUrl buildCatalogueUrl(boolean disableSayCatalogueCache) {
        String installDate = delegate.getDateTimeFormatter().format(((AnalyticsState) delegate.getAnalyticsStateStore()).getFirstStartTime());

        HttpUrl.Builder url = new HttpUrl.Builder();
        // Required parameters are added in alphabetical order of name, and OkHttp keeps insertion
        // order in the query, so the resulting URL lists them in that order.
        url.scheme("https");
        url.host("catalogue.cdn.example");
        // Kotlin's nextInt(from, until) excludes the upper bound, so this value lies in
        // 100000000..899999999 and always has nine digits, making each catalogue URL differ
        // between calls.
        url.addQueryParameter("_", AnyKt.getAsString(Random.Default.nextInt(100000000, 900000000)));
        url.addQueryParameter("appkey", delegate.getAppKey().appKey);
        url.addQueryParameter("device_id", ((DeviceIdProvider) delegate.getDeviceIdProvider()).getDeviceId());
        url.addQueryParameter("device_name", ((DeviceDescriber) delegate.getDeviceName()).deviceName);
        // The flag is sent as a digit: true becomes "1", false becomes "0".
        url.addQueryParameter("disable_say_catalogue_cache", AnyKt.getAsString(disableSayCatalogueCache ? 1 : 0));
        url.addQueryParameter("free_memory", AnyKt.getAsString(delegate.getMemoryInfo().getFreeRamMb()));
        // The hash comes from the config holder, not from the delegate.
        url.addQueryParameter("hash", RemoteConfigManager.config.getRuntime().getHash());
        url.addQueryParameter("idfa", ((AdvertisingIdHolder) delegate.getAdvertisingId()).getAdvertisingId());
        url.addQueryParameter("install_date", installDate);
        url.addQueryParameter("lng", ((LanguageManager) delegate.getLocale()).language.code);
        url.addQueryParameter("saykit", AnyKt.getAsString(((SdkVersionProvider) delegate.getSdkVersion()).getSaykitVersion()));
        url.addQueryParameter("total_memory", AnyKt.getAsString(delegate.getMemoryInfo().getTotalRamMb()));
        url.addQueryParameter("version", delegate.getAppInfo().getVersion().getName());
        String clientTime = delegate.getCurrentDateTime().getValueWithTimezone();
        // Optional values are added only when non-null, so an absent value leaves out both key and
        // value.
        if (clientTime != null) {
            url.addQueryParameter("client_time", clientTime);
        }
        String country = ((CountryCodeHolder) delegate.getCountryCode()).getCountryCode();
        if (country != null) {
            url.addQueryParameter("country", country);
        }
        String edid = delegate.getEdid().getEdid();
        if (edid != null) {
            url.addQueryParameter("edid", edid);
        }
        return url.build();
    }

    /**
     * Unlike the catalogue URL, this one has the path api/v1/track and a fixed event=offer,
     * carries no random value, memory figures or hash, and names the language parameter lang
     * instead of lng.
     */
    public final HttpUrl buildTrackUrl(String sourceType) {
        String installDate = delegate.getDateTimeFormatter().format(((AnalyticsState) delegate.getAnalyticsStateStore()).getFirstStartTime());

        HttpUrl.Builder url = new HttpUrl.Builder();
        url.scheme("https");
        url.host("catalog.api.example");
        url.addPathSegment("api");
        url.addPathSegment("v1");
        url.addPathSegment("track");
        url.addQueryParameter("app_version", delegate.getAppInfo().getVersion().getName());
        url.addQueryParameter("appkey", delegate.getAppKey().appKey);
        url.addQueryParameter("event", "offer");
        url.addQueryParameter("idfa", ((AdvertisingIdHolder) delegate.getAdvertisingId()).getAdvertisingId());
        // The device ID goes out under idfv here but under device_id in the catalogue URL.
        url.addQueryParameter("idfv", ((DeviceIdProvider) delegate.getDeviceIdProvider()).getDeviceId());
        url.addQueryParameter("install_date", installDate);
        url.addQueryParameter("lang", ((LanguageManager) delegate.getLocale()).language.code);
        url.addQueryParameter("saykit_version", AnyKt.getAsString(((SdkVersionProvider) delegate.getSdkVersion()).getSaykitVersion()));
        String clientTime = delegate.getCurrentDateTime().getValueWithTimezone();
        if (clientTime != null) {
            url.addQueryParameter("client_time", clientTime);
        }
        String country = ((CountryCodeHolder) delegate.getCountryCode()).getCountryCode();
        if (country != null) {
            url.addQueryParameter("country", country);
        }
        String edid = delegate.getEdid().getEdid();
        if (edid != null) {
            url.addQueryParameter("edid", edid);
        }
        // A null sourceType leaves the parameter out; an empty string is still sent as an empty
        // value.
        if (sourceType != null) {
            url.addQueryParameter("source_type", sourceType);
        }
        return url.build();
    }
    /**
     * Each override below returns the container's object unchanged, so callers that use this
     * factory as CatalogueUrlFactoryDependencies see exactly what the container provides.
     */
    @Override
    public final AppInfo getAppInfo() {
        return delegate.getAppInfo();
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return delegate.getCurrentDateTime();
    }

    @Override
    public final DeviceIdSource getDeviceIdProvider() {
        return delegate.getDeviceIdProvider();
    }

    @Override
    public final AdvertisingIdProvider getAdvertisingId() {
        return delegate.getAdvertisingId();
    }

    @Override
    public final SdkVersionSource getSdkVersion() {
        return delegate.getSdkVersion();
    }

    @Override
    public final AppInstanceIdHolder getAppKey() {
        return delegate.getAppKey();
    }

    @Override
    public final EdidProvider getEdid() {
        return delegate.getEdid();
    }

    @Override
    public final DeviceNameProvider getDeviceName() {
        return delegate.getDeviceName();
    }

    @Override
    public final LanguageManagerHolder getLocale() {
        return delegate.getLocale();
    }

    @Override
    public final AnalyticsStateStore getAnalyticsStateStore() {
        return delegate.getAnalyticsStateStore();
    }

    @Override
    public final DateTimeFormatter getDateTimeFormatter() {
        return delegate.getDateTimeFormatter();
    }

    @Override
    public final MemoryInfo getMemoryInfo() {
        return delegate.getMemoryInfo();
    }

    @Override
    public final ComponentsHolder getGameConfigHolder() {
        return delegate.getGameConfigHolder();
    }

    @Override
    public final CountryCodeProvider getCountryCode() {
        return delegate.getCountryCode();
    }
}
