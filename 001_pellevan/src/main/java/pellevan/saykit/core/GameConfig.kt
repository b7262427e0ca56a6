/*
 * Holds a game config as mutable fields: ad places, ad groups, ad settings, runtime and ANR
 * settings, plus a raw settings JSON string. DeepCopy builds a new config and passes each place,
 * each group and each settings object through its own Clone. Places name their group with a plain
 * string. findAdsGroup resolves that name by searching ads_groups in order.
 */
package pellevan.saykit.core

class GameConfig {
    var ads_places: List<AdsPlace> = emptyList()
    var ads_groups: List<AdsGroup> = emptyList()
    var ads_settings: AdConfig = AdConfig()
    var runtime: RemoteSettings = RemoteSettings()
    var settings: AnrSettings = AnrSettings()
    /**
     * Defaults to the text of an empty JSON object rather than to an empty string.
     */
    var gameSettingsJson: String = "{}"

    fun DeepCopy(): GameConfig = GameConfig().apply {
        this.ads_places = this@GameConfig.ads_places.map { it.Clone() }
        this.ads_groups = this@GameConfig.ads_groups.map { it.Clone() }
        this.ads_settings = this@GameConfig.ads_settings.Clone()
        this.runtime = this@GameConfig.runtime.Clone()
        this.settings = this@GameConfig.settings.Clone()
        // Strings are immutable, so sharing the reference is enough here.
        this.gameSettingsJson = this@GameConfig.gameSettingsJson
    }

    /**
     * Returns the first group whose name matches exactly, or null if none does. When two groups
     * share a name, the later one is never found.
     */
    fun findAdsGroup(group: String): AdsGroup? = this.ads_groups.find { it.group == group }
    fun findAdsPlace(place: String): AdsPlace?  = this.ads_places.find { it.place == place }
    /**
     * Looks for the group named "default" and returns null if the list has none.
     */
    fun findDefaultAdsGroup(): AdsGroup? = findAdsGroup("default")
}

/**
 * One ad placement of the config: its group and its status ("off", "always" or "skip").
 */
class AdsPlace {
    var place: String = ""
    var group: String = ""
    var type: String = ""
    var status: String = ""

    fun Clone(): AdsPlace = AdsPlace().also {
        it.place = place
        it.group = group
        it.type = type
        it.status = status
    }
}

/**
 * The skip rules that the places of one group share.
 */
class AdsGroup {
    var group: String = ""
    var timers: List<Int> = emptyList()
    var skip_after_first_app_start: Int = 0
    var skip_after_start: Int = 0
    var skip_after_interstitial: Int = 0
    var skip_after_rewarded: Int = 0
    var smart: Int = 0
    var force_impression_every: Int = 0
    var show_popup: Int = 0
    var skip_period_duration: Int = 0
    var skip_period_limit: Int = 0

    fun Clone(): AdsGroup = AdsGroup().also {
        it.group = group
        // toList gives the clone its own list, so the copy and the original don't share one timers
        // list.
        it.timers = timers.toList()
        it.skip_after_first_app_start = skip_after_first_app_start
        it.skip_after_start = skip_after_start
        it.skip_after_interstitial = skip_after_interstitial
        it.skip_after_rewarded = skip_after_rewarded
        it.smart = smart
        it.force_impression_every = force_impression_every
        it.show_popup = show_popup
        it.skip_period_duration = skip_period_duration
        it.skip_period_limit = skip_period_limit
    }
}
