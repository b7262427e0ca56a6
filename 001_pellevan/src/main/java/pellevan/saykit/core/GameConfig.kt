package pellevan.saykit.core

class GameConfig {
    var ads_places: List<AdsPlace> = emptyList()
    var ads_groups: List<AdsGroup> = emptyList()
    var ads_settings: AdConfig = AdConfig()
    var runtime: RemoteSettings = RemoteSettings()
    var settings: AnrSettings = AnrSettings()
    var gameSettingsJson: String = "{}"

    /**
     * Each list element and settings object is cloned rather than shared, so edits to the copy
     * don't reach this instance. The JSON string is immutable, so sharing it is fine.
     */
    fun DeepCopy(): GameConfig = GameConfig().apply {
        this.ads_places = this@GameConfig.ads_places.map { it.Clone() }
        this.ads_groups = this@GameConfig.ads_groups.map { it.Clone() }
        this.ads_settings = this@GameConfig.ads_settings.Clone()
        this.runtime = this@GameConfig.runtime.Clone()
        this.settings = this@GameConfig.settings.Clone()
        this.gameSettingsJson = this@GameConfig.gameSettingsJson
    }

    /**
     * Returns the first match by name, or null if none match or the list is empty.
     */
    fun findAdsGroup(group: String): AdsGroup? = this.ads_groups.find { it.group == group }
    fun findAdsPlace(place: String): AdsPlace?  = this.ads_places.find { it.place == place }
    fun findDefaultAdsGroup(): AdsGroup? = findAdsGroup("default")
}
