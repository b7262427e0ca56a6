/*
 * Holds a flat set of settings as mutable fields: 42 ints, five strings and one nullable Integer.
 * Each field has a plain getter and setter. A few extra getters give a boolean view of an int or
 * test a value, and Clone produces an independent copy of every field. The only outside code any
 * method calls is BooleansKt. An instance reports its declared defaults until setters override
 * them.
 */
package pellevan.saykit.core;

/**
 * No setter validates its argument and no method synchronizes, so allowed values and cross-thread
 * access are left to callers.
 */
public final class RemoteSettings {
    /**
     * Every String field starts non-empty or as an empty string, never null, so a fresh instance
     * returns no null strings; only a setter call with null can make one null.
     */
    private String country = "";
    private String ip = "";
    private int debug;
    private int debug_mediation;
    private int timestamp;
    private String hash = "";
    private int segment;
    /**
     * Starts at 1, so a fresh instance reports getPublished() as true until setStatus stores
     * another value.
     */
    private int status = 1;
    /**
     * Starts at 0, unlike consent_request_timeout, which starts at 10.
     */
    private int request_config_timeout;
    private int gdpr_applicable;
    /**
     * Non-zero defaults: fps_tag_min_rate starts at 20, fps_tag_min_spikes at 4 and
     * fps_tag_enabled at 1, and a fresh instance keeps them until setters run.
     */
    private int fps_tag_min_rate = 20;
    private int fps_tag_min_spikes = 4;
    private int fps_tag_enabled = 1;
    private int disable_imp_manager;
    private int disable_cv_manager;
    private int disable_fb_purchase_manager;
    private int disable_settings_ping_events;
    private int disable_firebase_ad_impression;
    private int disable_live_request;
    /**
     * The only fb_purchase field that defaults to 1; the session and iap variants start at 0.
     */
    private int fb_purchase_ads_revenue = 1;
    private int fb_purchase_ads_revenue_session;
    private int fb_purchase_iap_revenue;
    private int firebase_ad_impression_full_data;
    private int vip_expire_at;
    private int device_power_manager_disabled;
    private int disable_new_interstitial_ads;
    private int ads_free_memory_check_enabled;
    private int ads_free_memory_count;
    /**
     * Of the sixteen disable_ flags, only this one and disable_ad_overlap_check default to 1; all
     * the others start at 0.
     */
    private int disable_say_catalogue_cache = 1;
    /**
     * Read raw by getShow_app_update_popup and as a boolean by getShowAppUpdatePopup; both views
     * reflect the same stored int.
     */
    private int show_app_update_popup;
    private int disable_max_cache;
    private int disable_max_banner_cache;
    private int waterfall_check;
    /**
     * The only String field with a non-empty default; Clone copies it as is, and its setter may
     * replace it with any value.
     */
    private String max_disable_adapter_key = "x4R1e";
    private int disable_smart;
    private int banner_background_work_disabled;
    /**
     * Feeds getGoogleConsentEnabled; for a fresh instance that getter converts the default of 0.
     */
    private int consent_ui_admob;
    /**
     * Defaults to 10; nothing here fixes a unit, so readers decide how to interpret the number.
     */
    private int consent_request_timeout = 10;
    private int disable_ad_overlap_check = 1;
    private int disable_interstitial_lost;
    /**
     * The only boxed field: it starts null, meaning no value has been set, which differs from an
     * explicit 0; callers that unbox it to int while it is null get a NullPointerException.
     */
    private Integer interstitial_lost_interval;
    private int disable_no_fill_events;
    private int fps_optimisation_enable;
    private int disable_sound_manager;
    /**
     * Starts at 0 like most ints here; a fresh instance reports 0, not an absent value, since only
     * interstitial_lost_interval can express absence.
     */
    private int ad_freeze_timeout;
    private int minimize_events_enabled;
    private String applied_experiments = "";
    private int disable_selective_init;

    /**
     * Getters from here through getDisable_selective_init return the stored field unchanged,
     * except getShowAppUpdatePopup, which converts its int.
     */
    public final String getApplied_experiments() {
        return this.applied_experiments;
    }

    public final int getAd_freeze_timeout() {
        return this.ad_freeze_timeout;
    }

    public final int getMinimize_events_enabled() {
        return this.minimize_events_enabled;
    }

    public final int getFps_optimisation_enable() {
        return this.fps_optimisation_enable;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getIp() {
        return this.ip;
    }

    public final int getDebug() {
        return this.debug;
    }

    public final int getDebug_mediation() {
        return this.debug_mediation;
    }

    public final int getTimestamp() {
        return this.timestamp;
    }

    public final int getGdpr_applicable() {
        return this.gdpr_applicable;
    }

    public final String getHash() {
        return this.hash;
    }

    public final int getSegment() {
        return this.segment;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getRequest_config_timeout() {
        return this.request_config_timeout;
    }

    public final int getFps_tag_min_rate() {
        return this.fps_tag_min_rate;
    }

    public final int getFps_tag_min_spikes() {
        return this.fps_tag_min_spikes;
    }

    public final int getFps_tag_enabled() {
        return this.fps_tag_enabled;
    }

    public final int getDisable_imp_manager() {
        return this.disable_imp_manager;
    }

    public final int getDisable_cv_manager() {
        return this.disable_cv_manager;
    }

    public final int getDisable_fb_purchase_manager() {
        return this.disable_fb_purchase_manager;
    }

    public final int getDisable_settings_ping_events() {
        return this.disable_settings_ping_events;
    }

    public final int getDisable_firebase_ad_impression() {
        return this.disable_firebase_ad_impression;
    }

    public final int getDisable_live_request() {
        return this.disable_live_request;
    }

    public final int getFb_purchase_ads_revenue() {
        return this.fb_purchase_ads_revenue;
    }

    public final int getFb_purchase_ads_revenue_session() {
        return this.fb_purchase_ads_revenue_session;
    }

    public final int getFb_purchase_iap_revenue() {
        return this.fb_purchase_iap_revenue;
    }

    public final int getFirebase_ad_impression_full_data() {
        return this.firebase_ad_impression_full_data;
    }

    public final int getVip_expire_at() {
        return this.vip_expire_at;
    }

    public final int getDevice_power_manager_disabled() {
        return this.device_power_manager_disabled;
    }

    public final int getDisable_new_interstitial_ads() {
        return this.disable_new_interstitial_ads;
    }

    public final int getAds_free_memory_check_enabled() {
        return this.ads_free_memory_check_enabled;
    }

    public final int getAds_free_memory_count() {
        return this.ads_free_memory_count;
    }

    public final int getDisable_say_catalogue_cache() {
        return this.disable_say_catalogue_cache;
    }

    public final int getShow_app_update_popup() {
        return this.show_app_update_popup;
    }

    /**
     * Boolean view of show_app_update_popup; the raw getter above stays available for callers that
     * need the stored number.
     */
    public final boolean getShowAppUpdatePopup() {
        return BooleansKt.toBoolean(this.show_app_update_popup);
    }

    public final int getDisable_max_cache() {
        return this.disable_max_cache;
    }

    public final int getDisable_max_banner_cache() {
        return this.disable_max_banner_cache;
    }

    public final int getWaterfall_check() {
        return this.waterfall_check;
    }

    public final String getMax_disable_adapter_key() {
        return this.max_disable_adapter_key;
    }

    public final int getDisable_smart() {
        return this.disable_smart;
    }

    public final int getBanner_background_work_disabled() {
        return this.banner_background_work_disabled;
    }

    public final int getConsent_ui_admob() {
        return this.consent_ui_admob;
    }

    public final int getConsent_request_timeout() {
        return this.consent_request_timeout;
    }

    public final int getDisable_ad_overlap_check() {
        return this.disable_ad_overlap_check;
    }

    public final int getDisable_interstitial_lost() {
        return this.disable_interstitial_lost;
    }

    /**
     * May return null, both on a fresh instance and after setInterstitial_lost_interval(null).
     */
    public final Integer getInterstitial_lost_interval() {
        return this.interstitial_lost_interval;
    }

    public final int getDisable_no_fill_events() {
        return this.disable_no_fill_events;
    }

    public final int getDisable_sound_manager() {
        return this.disable_sound_manager;
    }

    public final int getDisable_selective_init() {
        return this.disable_selective_init;
    }

    /**
     * Setters store arguments exactly as given, with no range, sign or null check; for example
     * setStatus(2) makes getPublished() return false even though 2 is non-zero.
     */
    public final void setAd_freeze_timeout(int ad_freeze_timeout) {
        this.ad_freeze_timeout = ad_freeze_timeout;
    }

    public final void setAds_free_memory_check_enabled(int ads_free_memory_check_enabled) {
        this.ads_free_memory_check_enabled = ads_free_memory_check_enabled;
    }

    public final void setAds_free_memory_count(int ads_free_memory_count) {
        this.ads_free_memory_count = ads_free_memory_count;
    }

    /**
     * Accepts null as well as an empty string; after a null, getApplied_experiments returns null
     * rather than the declared empty string.
     */
    public final void setApplied_experiments(String applied_experiments) {
        this.applied_experiments = applied_experiments;
    }

    public final void setBanner_background_work_disabled(int banner_background_work_disabled) {
        this.banner_background_work_disabled = banner_background_work_disabled;
    }

    public final void setConsent_request_timeout(int consent_request_timeout) {
        this.consent_request_timeout = consent_request_timeout;
    }

    public final void setConsent_ui_admob(int consent_ui_admob) {
        this.consent_ui_admob = consent_ui_admob;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setDebug(int debug) {
        this.debug = debug;
    }

    public final void setDebug_mediation(int debug_mediation) {
        this.debug_mediation = debug_mediation;
    }

    public final void setDevice_power_manager_disabled(int device_power_manager_disabled) {
        this.device_power_manager_disabled = device_power_manager_disabled;
    }

    /**
     * The default here is 1, so only a call with 0 clears it on an instance.
     */
    public final void setDisable_ad_overlap_check(int disable_ad_overlap_check) {
        this.disable_ad_overlap_check = disable_ad_overlap_check;
    }

    public final void setDisable_cv_manager(int disable_cv_manager) {
        this.disable_cv_manager = disable_cv_manager;
    }

    public final void setDisable_fb_purchase_manager(int disable_fb_purchase_manager) {
        this.disable_fb_purchase_manager = disable_fb_purchase_manager;
    }

    public final void setDisable_firebase_ad_impression(int disable_firebase_ad_impression) {
        this.disable_firebase_ad_impression = disable_firebase_ad_impression;
    }

    public final void setDisable_imp_manager(int disable_imp_manager) {
        this.disable_imp_manager = disable_imp_manager;
    }

    public final void setDisable_interstitial_lost(int disable_interstitial_lost) {
        this.disable_interstitial_lost = disable_interstitial_lost;
    }

    public final void setDisable_live_request(int disable_live_request) {
        this.disable_live_request = disable_live_request;
    }

    public final void setDisable_max_banner_cache(int disable_max_banner_cache) {
        this.disable_max_banner_cache = disable_max_banner_cache;
    }

    public final void setDisable_max_cache(int disable_max_cache) {
        this.disable_max_cache = disable_max_cache;
    }

    public final void setDisable_new_interstitial_ads(int disable_new_interstitial_ads) {
        this.disable_new_interstitial_ads = disable_new_interstitial_ads;
    }

    public final void setDisable_no_fill_events(int disable_no_fill_events) {
        this.disable_no_fill_events = disable_no_fill_events;
    }

    /**
     * As with the overlap check, a fresh instance carries 1, and only an explicit 0 clears it.
     */
    public final void setDisable_say_catalogue_cache(int disable_say_catalogue_cache) {
        this.disable_say_catalogue_cache = disable_say_catalogue_cache;
    }

    public final void setDisable_selective_init(int disable_selective_init) {
        this.disable_selective_init = disable_selective_init;
    }

    public final void setDisable_settings_ping_events(int disable_settings_ping_events) {
        this.disable_settings_ping_events = disable_settings_ping_events;
    }

    public final void setDisable_smart(int disable_smart) {
        this.disable_smart = disable_smart;
    }

    public final void setDisable_sound_manager(int disable_sound_manager) {
        this.disable_sound_manager = disable_sound_manager;
    }

    public final void setFb_purchase_ads_revenue(int fb_purchase_ads_revenue) {
        this.fb_purchase_ads_revenue = fb_purchase_ads_revenue;
    }

    public final void setFb_purchase_ads_revenue_session(int fb_purchase_ads_revenue_session) {
        this.fb_purchase_ads_revenue_session = fb_purchase_ads_revenue_session;
    }

    public final void setFb_purchase_iap_revenue(int fb_purchase_iap_revenue) {
        this.fb_purchase_iap_revenue = fb_purchase_iap_revenue;
    }

    public final void setFirebase_ad_impression_full_data(int firebase_ad_impression_full_data) {
        this.firebase_ad_impression_full_data = firebase_ad_impression_full_data;
    }

    public final void setFps_optimisation_enable(int fps_optimisation_enable) {
        this.fps_optimisation_enable = fps_optimisation_enable;
    }

    public final void setFps_tag_enabled(int fps_tag_enabled) {
        this.fps_tag_enabled = fps_tag_enabled;
    }

    public final void setFps_tag_min_rate(int fps_tag_min_rate) {
        this.fps_tag_min_rate = fps_tag_min_rate;
    }

    public final void setFps_tag_min_spikes(int fps_tag_min_spikes) {
        this.fps_tag_min_spikes = fps_tag_min_spikes;
    }

    public final void setGdpr_applicable(int gdpr_applicable) {
        this.gdpr_applicable = gdpr_applicable;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Passing null returns the field to its unset state, the same as on a fresh instance.
     */
    public final void setInterstitial_lost_interval(Integer interstitial_lost_interval) {
        this.interstitial_lost_interval = interstitial_lost_interval;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Replaces the non-empty default; an empty string or null is stored just as given.
     */
    public final void setMax_disable_adapter_key(String max_disable_adapter_key) {
        this.max_disable_adapter_key = max_disable_adapter_key;
    }

    public final void setMinimize_events_enabled(int minimize_events_enabled) {
        this.minimize_events_enabled = minimize_events_enabled;
    }

    public final void setRequest_config_timeout(int request_config_timeout) {
        this.request_config_timeout = request_config_timeout;
    }

    public final void setSegment(int segment) {
        this.segment = segment;
    }

    public final void setShow_app_update_popup(int show_app_update_popup) {
        this.show_app_update_popup = show_app_update_popup;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final void setVip_expire_at(int vip_expire_at) {
        this.vip_expire_at = vip_expire_at;
    }

    public final void setWaterfall_check(int waterfall_check) {
        this.waterfall_check = waterfall_check;
    }

    /**
     * Builds a new instance and assigns every one of the 48 fields, in an order unlike the
     * declarations; since String and Integer are immutable, the copy shares no mutable state, and
     * setter calls on either object leave the other alone.
     */
    public final RemoteSettings Clone() {
        RemoteSettings remoteSettings = new RemoteSettings();
        // A field added to the class has to be copied here too, otherwise the clone keeps that
        // field's declared default instead of the source's value; for example, status would fall
        // back to 1.
        remoteSettings.timestamp = this.timestamp;
        remoteSettings.segment = this.segment;
        remoteSettings.country = this.country;
        remoteSettings.ip = this.ip;
        remoteSettings.debug = this.debug;
        remoteSettings.debug_mediation = this.debug_mediation;
        remoteSettings.hash = this.hash;
        remoteSettings.status = this.status;
        remoteSettings.gdpr_applicable = this.gdpr_applicable;
        remoteSettings.request_config_timeout = this.request_config_timeout;
        remoteSettings.consent_ui_admob = this.consent_ui_admob;
        remoteSettings.fps_tag_min_rate = this.fps_tag_min_rate;
        remoteSettings.fps_tag_min_spikes = this.fps_tag_min_spikes;
        remoteSettings.fps_tag_enabled = this.fps_tag_enabled;
        remoteSettings.disable_imp_manager = this.disable_imp_manager;
        remoteSettings.disable_cv_manager = this.disable_cv_manager;
        remoteSettings.disable_fb_purchase_manager = this.disable_fb_purchase_manager;
        remoteSettings.disable_settings_ping_events = this.disable_settings_ping_events;
        remoteSettings.disable_firebase_ad_impression = this.disable_firebase_ad_impression;
        remoteSettings.fb_purchase_ads_revenue = this.fb_purchase_ads_revenue;
        remoteSettings.fb_purchase_ads_revenue_session = this.fb_purchase_ads_revenue_session;
        remoteSettings.fb_purchase_iap_revenue = this.fb_purchase_iap_revenue;
        remoteSettings.firebase_ad_impression_full_data = this.firebase_ad_impression_full_data;
        remoteSettings.vip_expire_at = this.vip_expire_at;
        remoteSettings.device_power_manager_disabled = this.device_power_manager_disabled;
        remoteSettings.disable_new_interstitial_ads = this.disable_new_interstitial_ads;
        remoteSettings.ads_free_memory_check_enabled = this.ads_free_memory_check_enabled;
        remoteSettings.ads_free_memory_count = this.ads_free_memory_count;
        remoteSettings.disable_say_catalogue_cache = this.disable_say_catalogue_cache;
        remoteSettings.show_app_update_popup = this.show_app_update_popup;
        remoteSettings.disable_max_cache = this.disable_max_cache;
        remoteSettings.disable_max_banner_cache = this.disable_max_banner_cache;
        remoteSettings.waterfall_check = this.waterfall_check;
        remoteSettings.max_disable_adapter_key = this.max_disable_adapter_key;
        remoteSettings.disable_smart = this.disable_smart;
        remoteSettings.banner_background_work_disabled = this.banner_background_work_disabled;
        remoteSettings.disable_live_request = this.disable_live_request;
        remoteSettings.consent_request_timeout = this.consent_request_timeout;
        remoteSettings.disable_ad_overlap_check = this.disable_ad_overlap_check;
        remoteSettings.disable_interstitial_lost = this.disable_interstitial_lost;
        // Copies the reference, so a null interval stays null in the clone rather than becoming 0.
        remoteSettings.interstitial_lost_interval = this.interstitial_lost_interval;
        remoteSettings.disable_no_fill_events = this.disable_no_fill_events;
        remoteSettings.fps_optimisation_enable = this.fps_optimisation_enable;
        remoteSettings.disable_sound_manager = this.disable_sound_manager;
        remoteSettings.ad_freeze_timeout = this.ad_freeze_timeout;
        remoteSettings.minimize_events_enabled = this.minimize_events_enabled;
        remoteSettings.applied_experiments = this.applied_experiments;
        remoteSettings.disable_selective_init = this.disable_selective_init;
        return remoteSettings;
    }

    public final int getGdprTimestamp() {
        return this.gdpr_applicable;
    }

    /**
     * Boolean view of consent_ui_admob, which defaults to 0.
     */
    public final boolean getGoogleConsentEnabled() {
        return BooleansKt.toBoolean(this.consent_ui_admob);
    }

    /**
     * Strict equality with 1: status 1 gives true, while 0, 2 or -1 all give false; the field's
     * default of 1 makes a fresh instance published.
     */
    public final boolean getPublished() {
        return this.status == 1;
    }

    /**
     * Reads only debug; debug_mediation has no boolean view and is reachable only through its raw
     * getter.
     */
    public final boolean getDebugMode() {
        return BooleansKt.toBoolean(this.debug);
    }
}
