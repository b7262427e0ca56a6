/*
 * Plain snapshot of persisted state. StorageWriter fills it from StorageState and turns it into
 * JSON through Gson with StorageDataTypeToken. It holds per-ads-group maps, the consent, premium
 * and smart-user flags, two identifiers and a language override. Each setter stores exactly the
 * value it is given, without copying.
 */
package pellevan.saykit.core;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class StorageData {
    /**
     * Both maps start as Kotlin's read-only empty map, so changing one in place throws. Replace a
     * map through its setter instead.
     */
    private Map<String, Integer> adsGroupPeriodEnds = MapsKt.emptyMap();
    private Map<String, Integer> adsGroupPeriodImpressions = MapsKt.emptyMap();
    private boolean consetWasGranted;
    /**
     * Receives StorageState.cachedDeviceId from StorageWriter and is null until set.
     */
    private String idfv;
    private boolean isPremium;
    private boolean isSmartUser;
    /**
     * Boxed so it can be null, unlike the primitive flags, which start as false.
     */
    private Integer overriddenSystemLanguage;
    private String playerId;
    private boolean rateAppPopupWasShowed;

    public final Map<String, Integer> getAdsGroupPeriodEnds() {
        return this.adsGroupPeriodEnds;
    }

    public final Map<String, Integer> getAdsGroupPeriodImpressions() {
        return this.adsGroupPeriodImpressions;
    }

    public final boolean getConsetWasGranted() {
        return this.consetWasGranted;
    }

    public final String getIdfv() {
        return this.idfv;
    }

    public final Integer getOverriddenSystemLanguage() {
        return this.overriddenSystemLanguage;
    }

    public final String getPlayerId() {
        return this.playerId;
    }

    public final boolean getRateAppPopupWasShowed() {
        return this.rateAppPopupWasShowed;
    }

    public final boolean isPremium() {
        return this.isPremium;
    }

    public final boolean isSmartUser() {
        return this.isSmartUser;
    }

    /**
     * Keeps the caller's map object itself, so later changes to that map also show up in this
     * snapshot.
     */
    public final void setAdsGroupPeriodEnds(Map<String, Integer> map) {
        this.adsGroupPeriodEnds = map;
    }

    public final void setAdsGroupPeriodImpressions(Map<String, Integer> map) {
        this.adsGroupPeriodImpressions = map;
    }

    public final void setConsetWasGranted(boolean consetWasGranted) {
        this.consetWasGranted = consetWasGranted;
    }

    public final void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public final void setOverriddenSystemLanguage(Integer overriddenSystemLanguage) {
        this.overriddenSystemLanguage = overriddenSystemLanguage;
    }

    public final void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public final void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public final void setRateAppPopupWasShowed(boolean rateAppPopupWasShowed) {
        this.rateAppPopupWasShowed = rateAppPopupWasShowed;
    }

    public final void setSmartUser(boolean isSmartUser) {
        this.isSmartUser = isSmartUser;
    }
}
