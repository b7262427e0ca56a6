/*
 * Holds one flat set of ad settings as mutable fields, each starting from a declared default, and
 * offers a getter and setter pair per field plus a copy method. Values go in only through the
 * setters and come out only through the getters; no method checks, converts or relates one field
 * to another. Clone builds a fresh instance and copies every field into it, so a caller can take a
 * snapshot and change it without touching the source's scalar and String values. List fields are
 * copied by reference, so the source and its copy keep sharing the same list objects. No field is
 * volatile and no method synchronizes, so an instance used from several threads needs outside
 * coordination.
 */
package pellevan.saykit.core;

import java.util.List;

/**
 * The class is final and declares no constructor, so the only way to build one is the implicit
 * no-argument constructor, which applies the field initializers below. Clone relies on this: its
 * new instance starts from those defaults before each field is overwritten.
 */
public final class AdConfig {

    /**
     * Int fields without an initializer, such as the two watchdog values, start at 0 and stay 0
     * until a setter runs.
     */
    private int watchdog_interstitial;
    private int watchdog_rewarded;
    /**
     * String fields initialized to "" make their getters return an empty string, not null, on a
     * fresh instance. That holds only until a setter is given null, because no setter checks its
     * argument.
     */
    private String banner_placement = "";
    private String interstitial_placement = "";
    private String rewarded_placement = "";
    private String bidding_interstitial_placement = "";
    private String bidding_rewarded_placement = "";
    /**
     * banner_disabled starts at 0 like the other int flags without an initializer. Nothing limits
     * it to 0 or 1: any int passed to the setter is kept as given.
     */
    private int banner_disabled;
    private String banner_bg_color = "";
    private int banner_bg_padding;
    private String ping_events = "";
    /**
     * The bidding flags here (bidding_enabled, bidding_fb_enabled, bidding_al_enabled,
     * bidding_sp_enabled) all start at 0 and are stored independently. For example, setting
     * bidding_fb_enabled to 1 while bidding_enabled stays 0 is accepted as is.
     */
    private int bidding_enabled;
    private int bidding_fb_enabled;
    private String bidding_fb_app = "";
    private String bidding_fb_interstitial = "";
    private String bidding_fb_rewarded = "";
    private int bidding_al_enabled;
    private int bidding_sp_enabled;
    private int track_waterfall;
    private int saymed_enabled;
    private String saymed_banner_id = "";
    private String saymed_interstitial_id = "";
    private String saymed_rewarded_id = "";
    private int maxsdk_enabled;
    private String maxsdk_key = "";
    private String maxsdk_banner_id = "";
    /**
     * Each list field pairs with a String field of a similar name (maxsdk_banner_id with
     * maxsdk_banner_ids, and so on). The class keeps no link between them, and the list has no
     * initializer, so it is null until its setter runs and callers must check for null before
     * iterating.
     */
    private List<String> maxsdk_banner_ids;
    private String maxsdk_native_id = "";
    private List<String> maxsdk_native_ids;
    private String maxsdk_interstitial_id = "";
    private List<String> maxsdk_interstitial_ids;
    private String maxsdk_rewarded_id = "";
    private List<String> maxsdk_rewarded_ids;
    private String disabled_networks = "";
    private int amazon_aps_enabled;
    private String amazon_aps_app_id = "";
    private String amazon_aps_banner_slot_id = "";
    private String amazon_aps_banner_leader_slot_id = "";
    private String amazon_aps_inter_slot_id = "";
    private String amazon_aps_rewarded_slot_id = "";
    /**
     * These initialized ints are what a fresh instance reports. For example, new AdConfig() gives
     * getInterstitial_timeout() 3, getBanner_refresh_timeout() 15, getNative_refresh_timeout() 30,
     * getSmart_interstitial_delay() 720 and getSmart_interstitial_max_sessions() 5.
     */
    private int interstitial_timeout = 3;
    /**
     * interstitial_timeout_hidden, interstitial_noads_hidden and interstitial_autoshow_disabled
     * have no initializer, so each starts at 0, unlike interstitial_timeout just above.
     */
    private int interstitial_timeout_hidden;
    private int interstitial_noads_hidden;
    private int interstitial_autoshow_disabled;
    private int banner_refresh_timeout = 15;
    private int native_refresh_timeout = 30;
    private int smart_interstitial_delay = 720;
    private int smart_interstitial_max_sessions = 5;
    private int native_max_cost;
    /**
     * native_refresh_min_timeout defaults to 15 and native_refresh_timeout to 30, but nothing here
     * keeps the minimum at or below the other. Setting 40 and 30 is stored as given.
     */
    private int native_refresh_min_timeout = 15;
    /**
     * interstitial_reward_enabled is the only int named *_enabled that starts at 1; every other
     * *_enabled field starts at 0.
     */
    private int interstitial_reward_enabled = 1;
    private int interstitial_reward_times;
    /**
     * The four float floor lists and the two String floor-extra lists have no initializer, so they
     * are null on a fresh instance. Their elements are stored exactly as the setter receives them.
     */
    private List<Float> maxsdk_banner_floor;
    private List<Float> maxsdk_native_floor;
    private List<Float> maxsdk_interstitial_floor;
    private List<Float> maxsdk_rewarded_floor;
    private List<String> maxsdk_interstitial_floor_extra;
    private List<String> maxsdk_rewarded_floor_extra;
    /**
     * tiktok_id and tiktok_appId are the only String fields without a "" initializer, so their
     * getters return null on a fresh instance. Code that calls isEmpty or equals on them needs a
     * null check first.
     */
    private String tiktok_id;
    private String tiktok_appId;
    private int banner_floor_type;
    /**
     * banner_floor_coef starts at 1, which is 1.0f as a float, while banner_floor_type above
     * starts at 0.
     */
    private float banner_floor_coef = 1;
    private String maxsdk_rewarded_post_id = "";
    private String maxsdk_interstitial_post_id = "";
    /**
     * The post-bidding settings all start at 1: post_bidding_times 1, post_bidding_retry_delay
     * 1.0f, post_bidding_frequency 1, post_bidding_coef 1.0f and post_bidding_fetch 1. The two
     * post_id Strings start as "".
     */
    private int post_bidding_times = 1;
    private float post_bidding_retry_delay = 1;
    private int post_bidding_frequency = 1;
    private float post_bidding_coef = 1;
    private int post_bidding_fetch = 1;
    private String maxsdk_rewarded_pre_id = "";
    private String maxsdk_interstitial_pre_id = "";
    /**
     * interstitial_reward_timeout starts at 5. pre_bidding_await and pre_bidding_iir_disabled both
     * start at 1, so a fresh instance reports 1 from getPre_bidding_iir_disabled() even though the
     * name contains "disabled".
     */
    private int interstitial_reward_timeout = 5;
    private int pre_bidding_await = 1;
    private int pre_bidding_iir_disabled = 1;
    /**
     * amed_data is the last field and starts at 0. Clone copies it last as well.
     */
    private int amed_data;

    /**
     * Every getter returns the field as stored and every setter assigns its argument without a
     * range or null check. Zero, negative and out-of-range values are all kept, and any limits
     * have to be applied by the code that reads them.
     */
    public final int getWatchdog_interstitial() {
        return watchdog_interstitial;
    }

    public final void setWatchdog_interstitial(int watchdog_interstitial) {
        this.watchdog_interstitial = watchdog_interstitial;
    }

    public final int getWatchdog_rewarded() {
        return watchdog_rewarded;
    }

    public final void setWatchdog_rewarded(int watchdog_rewarded) {
        this.watchdog_rewarded = watchdog_rewarded;
    }

    public final String getBanner_placement() {
        return banner_placement;
    }

    /**
     * Passing null here replaces the "" default, and getBanner_placement() then returns null. The
     * same applies to every String setter in the class.
     */
    public final void setBanner_placement(String banner_placement) {
        this.banner_placement = banner_placement;
    }

    public final String getInterstitial_placement() {
        return interstitial_placement;
    }

    public final void setInterstitial_placement(String interstitial_placement) {
        this.interstitial_placement = interstitial_placement;
    }

    public final String getRewarded_placement() {
        return rewarded_placement;
    }

    public final void setRewarded_placement(String rewarded_placement) {
        this.rewarded_placement = rewarded_placement;
    }

    public final int getBanner_disabled() {
        return banner_disabled;
    }

    public final void setBanner_disabled(int banner_disabled) {
        this.banner_disabled = banner_disabled;
    }

    public final String getBanner_bg_color() {
        return banner_bg_color;
    }

    public final void setBanner_bg_color(String banner_bg_color) {
        this.banner_bg_color = banner_bg_color;
    }

    public final int getBanner_bg_padding() {
        return banner_bg_padding;
    }

    public final void setBanner_bg_padding(int banner_bg_padding) {
        this.banner_bg_padding = banner_bg_padding;
    }

    public final String getPing_events() {
        return ping_events;
    }

    public final void setPing_events(String ping_events) {
        this.ping_events = ping_events;
    }

    public final int getBidding_enabled() {
        return bidding_enabled;
    }

    public final void setBidding_enabled(int bidding_enabled) {
        this.bidding_enabled = bidding_enabled;
    }

    public final int getBidding_fb_enabled() {
        return bidding_fb_enabled;
    }

    public final void setBidding_fb_enabled(int bidding_fb_enabled) {
        this.bidding_fb_enabled = bidding_fb_enabled;
    }

    public final String getBidding_fb_app() {
        return bidding_fb_app;
    }

    public final void setBidding_fb_app(String bidding_fb_app) {
        this.bidding_fb_app = bidding_fb_app;
    }

    public final String getBidding_fb_interstitial() {
        return bidding_fb_interstitial;
    }

    public final void setBidding_fb_interstitial(String bidding_fb_interstitial) {
        this.bidding_fb_interstitial = bidding_fb_interstitial;
    }

    public final String getBidding_fb_rewarded() {
        return bidding_fb_rewarded;
    }

    public final void setBidding_fb_rewarded(String bidding_fb_rewarded) {
        this.bidding_fb_rewarded = bidding_fb_rewarded;
    }

    public final int getSaymed_enabled() {
        return saymed_enabled;
    }

    public final void setSaymed_enabled(int saymed_enabled) {
        this.saymed_enabled = saymed_enabled;
    }

    public final String getSaymed_banner_id() {
        return saymed_banner_id;
    }

    public final void setSaymed_banner_id(String saymed_banner_id) {
        this.saymed_banner_id = saymed_banner_id;
    }

    public final String getSaymed_interstitial_id() {
        return saymed_interstitial_id;
    }

    public final void setSaymed_interstitial_id(String saymed_interstitial_id) {
        this.saymed_interstitial_id = saymed_interstitial_id;
    }

    public final String getSaymed_rewarded_id() {
        return saymed_rewarded_id;
    }

    public final void setSaymed_rewarded_id(String saymed_rewarded_id) {
        this.saymed_rewarded_id = saymed_rewarded_id;
    }
    
    public final int getMaxsdk_enabled() {
        return maxsdk_enabled;
    }

    public final void setMaxsdk_enabled(int maxsdk_enabled) {
        this.maxsdk_enabled = maxsdk_enabled;
    }

    public final String getMaxsdk_key() {
        return maxsdk_key;
    }

    public final void setMaxsdk_key(String maxsdk_key) {
        this.maxsdk_key = maxsdk_key;
    }

    public final String getMaxsdk_banner_id() {
        return maxsdk_banner_id;
    }

    public final void setMaxsdk_banner_id(String maxsdk_banner_id) {
        this.maxsdk_banner_id = maxsdk_banner_id;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through this
     * reference changes this config, and it also changes any instance made by Clone before the
     * change, because Clone shares the list.
     */
    public final List<String> getMaxsdk_banner_ids() {
        return maxsdk_banner_ids;
    }

    /**
     * Keeps the caller's list object, so changes the caller later makes to that list show up
     * through getMaxsdk_banner_ids(). Passing null puts the field back to its unset state.
     */
    public final void setMaxsdk_banner_ids(List<String> maxsdk_banner_ids) {
        this.maxsdk_banner_ids = maxsdk_banner_ids;
    }

    public final String getMaxsdk_native_id() {
        return maxsdk_native_id;
    }

    public final void setMaxsdk_native_id(String maxsdk_native_id) {
        this.maxsdk_native_id = maxsdk_native_id;
    }

    /**
     * Behaves like the banner id list: a live, shared reference that is null until set.
     */
    public final List<String> getMaxsdk_native_ids() {
        return maxsdk_native_ids;
    }

    public final void setMaxsdk_native_ids(List<String> maxsdk_native_ids) {
        this.maxsdk_native_ids = maxsdk_native_ids;
    }

    public final String getMaxsdk_interstitial_id() {
        return maxsdk_interstitial_id;
    }

    public final void setMaxsdk_interstitial_id(String maxsdk_interstitial_id) {
        this.maxsdk_interstitial_id = maxsdk_interstitial_id;
    }

    public final List<String> getMaxsdk_interstitial_ids() {
        return maxsdk_interstitial_ids;
    }

    public final void setMaxsdk_interstitial_ids(List<String> maxsdk_interstitial_ids) {
        this.maxsdk_interstitial_ids = maxsdk_interstitial_ids;
    }

    public final String getMaxsdk_rewarded_id() {
        return maxsdk_rewarded_id;
    }

    public final void setMaxsdk_rewarded_id(String maxsdk_rewarded_id) {
        this.maxsdk_rewarded_id = maxsdk_rewarded_id;
    }

    /**
     * The rewarded id list follows the same rule: a live reference, null until set, and shared
     * with any clone.
     */
    public final List<String> getMaxsdk_rewarded_ids() {
        return maxsdk_rewarded_ids;
    }

    public final void setMaxsdk_rewarded_ids(List<String> maxsdk_rewarded_ids) {
        this.maxsdk_rewarded_ids = maxsdk_rewarded_ids;
    }

    public final String getDisabled_networks() {
        return disabled_networks;
    }

    public final void setDisabled_networks(String disabled_networks) {
        this.disabled_networks = disabled_networks;
    }

    public final int getAmazon_aps_enabled() {
        return amazon_aps_enabled;
    }

    public final void setAmazon_aps_enabled(int amazon_aps_enabled) {
        this.amazon_aps_enabled = amazon_aps_enabled;
    }

    public final String getAmazon_aps_app_id() {
        return amazon_aps_app_id;
    }

    public final void setAmazon_aps_app_id(String amazon_aps_app_id) {
        this.amazon_aps_app_id = amazon_aps_app_id;
    }

    public final String getAmazon_aps_banner_slot_id() {
        return amazon_aps_banner_slot_id;
    }

    public final void setAmazon_aps_banner_slot_id(String amazon_aps_banner_slot_id) {
        this.amazon_aps_banner_slot_id = amazon_aps_banner_slot_id;
    }

    public final String getAmazon_aps_banner_leader_slot_id() {
        return amazon_aps_banner_leader_slot_id;
    }

    public final void setAmazon_aps_banner_leader_slot_id(String amazon_aps_banner_leader_slot_id) {
        this.amazon_aps_banner_leader_slot_id = amazon_aps_banner_leader_slot_id;
    }

    public final String getAmazon_aps_inter_slot_id() {
        return amazon_aps_inter_slot_id;
    }

    public final void setAmazon_aps_inter_slot_id(String amazon_aps_inter_slot_id) {
        this.amazon_aps_inter_slot_id = amazon_aps_inter_slot_id;
    }

    public final String getAmazon_aps_rewarded_slot_id() {
        return amazon_aps_rewarded_slot_id;
    }

    public final void setAmazon_aps_rewarded_slot_id(String amazon_aps_rewarded_slot_id) {
        this.amazon_aps_rewarded_slot_id = amazon_aps_rewarded_slot_id;
    }

    public final int getInterstitial_timeout() {
        return interstitial_timeout;
    }

    public final void setInterstitial_timeout(int interstitial_timeout) {
        this.interstitial_timeout = interstitial_timeout;
    }

    public final int getInterstitial_timeout_hidden() {
        return interstitial_timeout_hidden;
    }

    public final void setInterstitial_timeout_hidden(int interstitial_timeout_hidden) {
        this.interstitial_timeout_hidden = interstitial_timeout_hidden;
    }

    public final int getInterstitial_noads_hidden() {
        return interstitial_noads_hidden;
    }

    public final void setInterstitial_noads_hidden(int interstitial_noads_hidden) {
        this.interstitial_noads_hidden = interstitial_noads_hidden;
    }

    public final int getInterstitial_autoshow_disabled() {
        return interstitial_autoshow_disabled;
    }

    public final void setInterstitial_autoshow_disabled(int interstitial_autoshow_disabled) {
        this.interstitial_autoshow_disabled = interstitial_autoshow_disabled;
    }

    public final int getBanner_refresh_timeout() {
        return banner_refresh_timeout;
    }

    public final void setBanner_refresh_timeout(int banner_refresh_timeout) {
        this.banner_refresh_timeout = banner_refresh_timeout;
    }

    public final int getNative_refresh_timeout() {
        return native_refresh_timeout;
    }

    public final void setNative_refresh_timeout(int native_refresh_timeout) {
        this.native_refresh_timeout = native_refresh_timeout;
    }

    public final int getSmart_interstitial_delay() {
        return smart_interstitial_delay;
    }

    public final void setSmart_interstitial_delay(int smart_interstitial_delay) {
        this.smart_interstitial_delay = smart_interstitial_delay;
    }

    public final int getSmart_interstitial_max_sessions() {
        return smart_interstitial_max_sessions;
    }

    public final void setSmart_interstitial_max_sessions(int smart_interstitial_max_sessions) {
        this.smart_interstitial_max_sessions = smart_interstitial_max_sessions;
    }

    public final int getNative_max_cost() {
        return native_max_cost;
    }

    public final void setNative_max_cost(int native_max_cost) {
        this.native_max_cost = native_max_cost;
    }

    /**
     * Returns the live List<Float>, so the same sharing rules as the id lists apply. The list can
     * hold null elements, and unboxing one of them to a float in calling code throws a
     * NullPointerException.
     */
    public final List<Float> getMaxsdk_banner_floor() {
        return maxsdk_banner_floor;
    }

    public final void setMaxsdk_banner_floor(List<Float> maxsdk_banner_floor) {
        this.maxsdk_banner_floor = maxsdk_banner_floor;
    }

    public final List<Float> getMaxsdk_native_floor() {
        return maxsdk_native_floor;
    }

    public final void setMaxsdk_native_floor(List<Float> maxsdk_native_floor) {
        this.maxsdk_native_floor = maxsdk_native_floor;
    }

    public final List<Float> getMaxsdk_interstitial_floor() {
        return maxsdk_interstitial_floor;
    }

    public final void setMaxsdk_interstitial_floor(List<Float> maxsdk_interstitial_floor) {
        this.maxsdk_interstitial_floor = maxsdk_interstitial_floor;
    }

    public final List<Float> getMaxsdk_rewarded_floor() {
        return maxsdk_rewarded_floor;
    }

    public final void setMaxsdk_rewarded_floor(List<Float> maxsdk_rewarded_floor) {
        this.maxsdk_rewarded_floor = maxsdk_rewarded_floor;
    }

    /**
     * The floor-extra lists hold Strings and are stored and shared exactly like the float floor
     * lists.
     */
    public final List<String> getMaxsdk_interstitial_floor_extra() {
        return maxsdk_interstitial_floor_extra;
    }

    public final void setMaxsdk_interstitial_floor_extra(List<String> maxsdk_interstitial_floor_extra) {
        this.maxsdk_interstitial_floor_extra = maxsdk_interstitial_floor_extra;
    }

    public final List<String> getMaxsdk_rewarded_floor_extra() {
        return maxsdk_rewarded_floor_extra;
    }

    public final void setMaxsdk_rewarded_floor_extra(List<String> maxsdk_rewarded_floor_extra) {
        this.maxsdk_rewarded_floor_extra = maxsdk_rewarded_floor_extra;
    }

    /**
     * May return null: tiktok_id has no initializer, and Clone copies null through unchanged.
     */
    public final String getTiktok_id() {
        return tiktok_id;
    }

    public final void setTiktok_id(String tiktok_id) {
        this.tiktok_id = tiktok_id;
    }

    public final String getTiktok_appId() {
        return tiktok_appId;
    }

    public final void setTiktok_appId(String tiktok_appId) {
        this.tiktok_appId = tiktok_appId;
    }

    public final String getBidding_interstitial_placement() {
        return bidding_interstitial_placement;
    }

    public final void setBidding_interstitial_placement(String bidding_interstitial_placement) {
        this.bidding_interstitial_placement = bidding_interstitial_placement;
    }

    public final String getBidding_rewarded_placement() {
        return bidding_rewarded_placement;
    }

    public final void setBidding_rewarded_placement(String bidding_rewarded_placement) {
        this.bidding_rewarded_placement = bidding_rewarded_placement;
    }

    public final int getBidding_al_enabled() {
        return bidding_al_enabled;
    }

    public final void setBidding_al_enabled(int bidding_al_enabled) {
        this.bidding_al_enabled = bidding_al_enabled;
    }

    public final int getBidding_sp_enabled() {
        return bidding_sp_enabled;
    }

    public final void setBidding_sp_enabled(int bidding_sp_enabled) {
        this.bidding_sp_enabled = bidding_sp_enabled;
    }

    public final int getInterstitial_reward_enabled() {
        return interstitial_reward_enabled;
    }

    public final void setInterstitial_reward_enabled(int interstitial_reward_enabled) {
        this.interstitial_reward_enabled = interstitial_reward_enabled;
    }

    public final int getBanner_floor_type() {
        return banner_floor_type;
    }

    public final void setBanner_floor_type(int banner_floor_type) {
        this.banner_floor_type = banner_floor_type;
    }

    /**
     * Returns the float as stored, 1.0f unless set. No bounds apply, so 0 or a negative
     * coefficient is returned as given.
     */
    public final float getBanner_floor_coef() {
        return banner_floor_coef;
    }

    public final void setBanner_floor_coef(float banner_floor_coef) {
        this.banner_floor_coef = banner_floor_coef;
    }

    public final String getMaxsdk_rewarded_post_id() {
        return maxsdk_rewarded_post_id;
    }

    public final void setMaxsdk_rewarded_post_id(String maxsdk_rewarded_post_id) {
        this.maxsdk_rewarded_post_id = maxsdk_rewarded_post_id;
    }

    public final String getMaxsdk_interstitial_post_id() {
        return maxsdk_interstitial_post_id;
    }

    public final void setMaxsdk_interstitial_post_id(String maxsdk_interstitial_post_id) {
        this.maxsdk_interstitial_post_id = maxsdk_interstitial_post_id;
    }

    public final int getPost_bidding_times() {
        return post_bidding_times;
    }

    public final void setPost_bidding_times(int post_bidding_times) {
        this.post_bidding_times = post_bidding_times;
    }

    /**
     * post_bidding_retry_delay is a float, unlike most timing-like fields here, which are ints.
     * Fractional values such as 0.5f are kept as given.
     */
    public final float getPost_bidding_retry_delay() {
        return post_bidding_retry_delay;
    }

    public final void setPost_bidding_retry_delay(float post_bidding_retry_delay) {
        this.post_bidding_retry_delay = post_bidding_retry_delay;
    }

    public final int getNative_refresh_min_timeout() {
        return native_refresh_min_timeout;
    }

    public final void setNative_refresh_min_timeout(int native_refresh_min_timeout) {
        this.native_refresh_min_timeout = native_refresh_min_timeout;
    }

    public final int getInterstitial_reward_times() {
        return interstitial_reward_times;
    }

    public final void setInterstitial_reward_times(int interstitial_reward_times) {
        this.interstitial_reward_times = interstitial_reward_times;
    }

    public final int getTrack_waterfall() {
        return track_waterfall;
    }

    public final void setTrack_waterfall(int track_waterfall) {
        this.track_waterfall = track_waterfall;
    }

    public final int getPost_bidding_frequency() {
        return post_bidding_frequency;
    }

    public final void setPost_bidding_frequency(int post_bidding_frequency) {
        this.post_bidding_frequency = post_bidding_frequency;
    }

    public final float getPost_bidding_coef() {
        return post_bidding_coef;
    }

    public final void setPost_bidding_coef(float post_bidding_coef) {
        this.post_bidding_coef = post_bidding_coef;
    }

    public final int getPost_bidding_fetch() {
        return post_bidding_fetch;
    }

    public final void setPost_bidding_fetch(int post_bidding_fetch) {
        this.post_bidding_fetch = post_bidding_fetch;
    }

    public final String getMaxsdk_rewarded_pre_id() {
        return maxsdk_rewarded_pre_id;
    }

    public final void setMaxsdk_rewarded_pre_id(String maxsdk_rewarded_pre_id) {
        this.maxsdk_rewarded_pre_id = maxsdk_rewarded_pre_id;
    }

    public final String getMaxsdk_interstitial_pre_id() {
        return maxsdk_interstitial_pre_id;
    }

    public final void setMaxsdk_interstitial_pre_id(String maxsdk_interstitial_pre_id) {
        this.maxsdk_interstitial_pre_id = maxsdk_interstitial_pre_id;
    }

    public final int getInterstitial_reward_timeout() {
        return interstitial_reward_timeout;
    }

    public final void setInterstitial_reward_timeout(int interstitial_reward_timeout) {
        this.interstitial_reward_timeout = interstitial_reward_timeout;
    }

    public final int getPre_bidding_await() {
        return pre_bidding_await;
    }

    public final void setPre_bidding_await(int pre_bidding_await) {
        this.pre_bidding_await = pre_bidding_await;
    }

    public final int getPre_bidding_iir_disabled() {
        return pre_bidding_iir_disabled;
    }

    public final void setPre_bidding_iir_disabled(int pre_bidding_iir_disabled) {
        this.pre_bidding_iir_disabled = pre_bidding_iir_disabled;
    }

    public final int getAmed_data() {
        return amed_data;
    }

    public final void setAmed_data(int amed_data) {
        this.amed_data = amed_data;
    }

    /**
     * The method is named with a capital C, so it neither overrides Object.clone nor needs
     * Cloneable. It returns a new AdConfig with each of the 75 fields assigned from this one. The
     * copy is shallow: Strings and primitives are independent afterwards, but the list fields
     * point at the same list objects as the source.
     */
    public final AdConfig Clone() {
        // The new instance starts with the field initializer defaults. A field left out of the
        // assignments below would keep its default in the copy instead of the source's value, so a
        // field added to the class must also be added here.
        final AdConfig cloned = new AdConfig();
        // Strings are immutable, so sharing the reference means neither instance can change the
        // other's text. A later setter call on either instance only rebinds that instance's field.
        cloned.banner_placement = banner_placement;
        cloned.interstitial_placement = interstitial_placement;
        cloned.rewarded_placement = rewarded_placement;
        cloned.bidding_interstitial_placement = bidding_interstitial_placement;
        cloned.bidding_rewarded_placement = bidding_rewarded_placement;
        cloned.watchdog_interstitial = watchdog_interstitial;
        cloned.watchdog_rewarded = watchdog_rewarded;
        cloned.banner_disabled = banner_disabled;
        cloned.banner_bg_color = banner_bg_color;
        cloned.banner_bg_padding = banner_bg_padding;
        cloned.ping_events = ping_events;
        cloned.bidding_enabled = bidding_enabled;
        cloned.bidding_fb_enabled = bidding_fb_enabled;
        cloned.bidding_fb_app = bidding_fb_app;
        cloned.bidding_fb_interstitial = bidding_fb_interstitial;
        cloned.bidding_fb_rewarded = bidding_fb_rewarded;
        cloned.bidding_al_enabled = bidding_al_enabled;
        cloned.bidding_sp_enabled = bidding_sp_enabled;
        cloned.track_waterfall = track_waterfall;
        cloned.saymed_enabled = saymed_enabled;
        cloned.saymed_banner_id = saymed_banner_id;
        cloned.saymed_interstitial_id = saymed_interstitial_id;
        cloned.saymed_rewarded_id = saymed_rewarded_id;
        cloned.maxsdk_enabled = maxsdk_enabled;
        cloned.maxsdk_key = maxsdk_key;
        cloned.maxsdk_banner_id = maxsdk_banner_id;
        // Copies the list reference, not its contents. After Clone, a call like
        // getMaxsdk_banner_ids().add(x) on either instance is seen by both. Calling
        // setMaxsdk_banner_ids with a new list on one of them separates just that field.
        cloned.maxsdk_banner_ids = maxsdk_banner_ids;
        cloned.maxsdk_native_id = maxsdk_native_id;
        cloned.maxsdk_native_ids = maxsdk_native_ids;
        cloned.maxsdk_interstitial_id = maxsdk_interstitial_id;
        cloned.maxsdk_interstitial_ids = maxsdk_interstitial_ids;
        cloned.maxsdk_rewarded_id = maxsdk_rewarded_id;
        cloned.maxsdk_rewarded_ids = maxsdk_rewarded_ids;
        cloned.disabled_networks = disabled_networks;
        cloned.amazon_aps_enabled = amazon_aps_enabled;
        cloned.amazon_aps_app_id = amazon_aps_app_id;
        cloned.amazon_aps_banner_slot_id = amazon_aps_banner_slot_id;
        cloned.amazon_aps_banner_leader_slot_id = amazon_aps_banner_leader_slot_id;
        cloned.amazon_aps_inter_slot_id = amazon_aps_inter_slot_id;
        cloned.amazon_aps_rewarded_slot_id = amazon_aps_rewarded_slot_id;
        cloned.interstitial_timeout = interstitial_timeout;
        cloned.interstitial_timeout_hidden = interstitial_timeout_hidden;
        cloned.interstitial_noads_hidden = interstitial_noads_hidden;
        cloned.interstitial_autoshow_disabled = interstitial_autoshow_disabled;
        cloned.banner_refresh_timeout = banner_refresh_timeout;
        cloned.native_refresh_timeout = native_refresh_timeout;
        cloned.smart_interstitial_delay = smart_interstitial_delay;
        cloned.smart_interstitial_max_sessions = smart_interstitial_max_sessions;
        cloned.native_max_cost = native_max_cost;
        cloned.native_refresh_min_timeout = native_refresh_min_timeout;
        cloned.interstitial_reward_enabled = interstitial_reward_enabled;
        cloned.interstitial_reward_times = interstitial_reward_times;
        // The float floor lists are shared the same way, so changing an element of one floor list
        // through either instance changes what both report.
        cloned.maxsdk_banner_floor = maxsdk_banner_floor;
        cloned.maxsdk_native_floor = maxsdk_native_floor;
        cloned.maxsdk_interstitial_floor = maxsdk_interstitial_floor;
        cloned.maxsdk_rewarded_floor = maxsdk_rewarded_floor;
        cloned.maxsdk_interstitial_floor_extra = maxsdk_interstitial_floor_extra;
        cloned.maxsdk_rewarded_floor_extra = maxsdk_rewarded_floor_extra;
        // Copies the two tiktok Strings as they stand, including null. A clone of a fresh instance
        // therefore also returns null from both tiktok getters.
        cloned.tiktok_id = tiktok_id;
        cloned.tiktok_appId = tiktok_appId;
        cloned.banner_floor_type = banner_floor_type;
        // Float fields copy by value, so a later setBanner_floor_coef on the copy leaves the
        // source's value alone.
        cloned.banner_floor_coef = banner_floor_coef;
        cloned.maxsdk_rewarded_post_id = maxsdk_rewarded_post_id;
        cloned.maxsdk_interstitial_post_id = maxsdk_interstitial_post_id;
        cloned.post_bidding_times = post_bidding_times;
        cloned.post_bidding_retry_delay = post_bidding_retry_delay;
        cloned.post_bidding_frequency = post_bidding_frequency;
        cloned.post_bidding_coef = post_bidding_coef;
        cloned.post_bidding_fetch = post_bidding_fetch;
        cloned.maxsdk_rewarded_pre_id = maxsdk_rewarded_pre_id;
        cloned.maxsdk_interstitial_pre_id = maxsdk_interstitial_pre_id;
        cloned.interstitial_reward_timeout = interstitial_reward_timeout;
        cloned.pre_bidding_await = pre_bidding_await;
        cloned.pre_bidding_iir_disabled = pre_bidding_iir_disabled;
        // This is the last of the 75 assignments. With it, every field declared in the class is
        // copied, and the returned object is fully set up without any setter being called.
        cloned.amed_data = amed_data;
        return cloned;
    }
}
