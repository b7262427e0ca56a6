/*
 * Builds and updates a GameConfig from remote JSON, and writes a GameConfig back out as JSON.
 * parse applies merge to a default GameConfig, and merge can also layer a partial update onto a
 * config that is already loaded. merge looks only at the top-level sections present in the input.
 * ads_places and ads_groups are merged by key, ads_settings and settings are patched one key at a
 * time, runtime is replaced whole, and game_settings is kept as raw JSON text. toJson writes all
 * six sections, with game_settings nested as real JSON rather than as a quoted string.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import pellevan.shared.util.trimOrNullIfBlank

@Suppress("DEPRECATION")
internal object RemoteConfigCodec {

    /**
     * Starting from GameConfig() means any section or key missing from json keeps its default
     * value. For example, the input "{}" returns an unchanged default config. Parse and type
     * errors from merge reach the caller unhandled.
     */
    fun parse(json: String): GameConfig {
        val config = GameConfig()
        merge(config, json)
        return config
    }

    /**
     * Mutates config in place rather than returning a copy. JsonParser throws on malformed text,
     * and asJsonObject throws when the top-level value is not an object. Sections are applied in
     * order (places, groups, ads_settings, runtime, settings, game_settings), so an exception
     * partway through leaves the earlier sections already updated.
     */
    fun merge(config: GameConfig, json: String) {
        val jsonObject = JsonParser.parseString(json).asJsonObject

        if (jsonObject.has("ads_places")) {
            // Works on a copy so the list held by config is not changed while the merge is in
            // progress; the merged list is assigned back only after both steps below succeed.
            val oldValue = config.ads_places.toMutableList()
            // Gson returns null when the value is JSON null, and the elvis turns that into
            // IllegalArgumentException instead of storing a null list.
            val newValue: List<AdsPlace> = JsonUtils.getGson().fromJson(
                jsonObject["ads_places"],
                object : TypeToken<List<AdsPlace?>?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
            // Entries from the update replace existing entries with the same place
            for (item in newValue) oldValue.removeAll { isSamePlace(item, it) }
            // New entries are appended after the old ones they replace, so replaced entries move
            // to the end. Example: old [A, B], update [B2, C] where B2 has B's place gives [A, B2,
            // C]. Duplicates inside the update itself are not collapsed, because removeAll only
            // touches the old list.
            oldValue.addAll(newValue)
            config.ads_places = oldValue
        }

        if (jsonObject.has("ads_groups")) {
            val oldValue = config.ads_groups.toMutableList()
            val newValue: List<AdsGroup> = JsonUtils.getGson().fromJson(
                jsonObject["ads_groups"],
                object : TypeToken<List<AdsGroup?>?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
            // Entries from the update replace existing entries with the same group
            for (item in newValue) oldValue.removeAll { isSameGroup(item, it) }
            // Same key-based merge as for places, keyed by group. Example: old [G1, G2], update
            // [G1b] gives [G2, G1b].
            oldValue.addAll(newValue)
            config.ads_groups = oldValue
        }

        if (jsonObject.has("ads_settings")) {
            // ads_settings is patched on the existing object, not rebuilt. Only keys present in
            // the update change their field, so {"ads_settings":{"watchdog_rewarded":5}} alters
            // that one value and leaves every other field as it was.
            val ads = config.ads_settings
            // Throws if ads_settings is not a JSON object. A key that is present with a JSON null
            // value also throws on asString or asInt rather than clearing the field.
            val adsObj = jsonObject["ads_settings"].asJsonObject
            if (adsObj.has("banner_placement")) ads.banner_placement = adsObj["banner_placement"].asString
            if (adsObj.has("interstitial_placement")) ads.interstitial_placement =
                adsObj["interstitial_placement"].asString
            if (adsObj.has("rewarded_placement")) ads.rewarded_placement = adsObj["rewarded_placement"].asString
            if (adsObj.has("bidding_interstitial_placement")) ads.bidding_interstitial_placement =
                adsObj["bidding_interstitial_placement"].asString
            if (adsObj.has("bidding_rewarded_placement")) ads.bidding_rewarded_placement =
                adsObj["bidding_rewarded_placement"].asString
            // asInt throws NumberFormatException when the value is a string that is not numeric,
            // which aborts the rest of the merge.
            if (adsObj.has("watchdog_interstitial")) ads.watchdog_interstitial =
                adsObj["watchdog_interstitial"].asInt
            if (adsObj.has("watchdog_rewarded")) ads.watchdog_rewarded = adsObj["watchdog_rewarded"].asInt
            if (adsObj.has("banner_disabled")) ads.banner_disabled = adsObj["banner_disabled"].asInt
            if (adsObj.has("banner_bg_color")) ads.banner_bg_color = adsObj["banner_bg_color"].asString
            if (adsObj.has("banner_bg_padding")) ads.banner_bg_padding = adsObj["banner_bg_padding"].asInt
            if (adsObj.has("ping_events")) ads.ping_events = adsObj["ping_events"].asString
            if (adsObj.has("bidding_enabled")) ads.bidding_enabled = adsObj["bidding_enabled"].asInt
            if (adsObj.has("bidding_fb_enabled")) ads.bidding_fb_enabled = adsObj["bidding_fb_enabled"].asInt
            if (adsObj.has("bidding_fb_app")) ads.bidding_fb_app = adsObj["bidding_fb_app"].asString
            if (adsObj.has("bidding_fb_interstitial")) ads.bidding_fb_interstitial =
                adsObj["bidding_fb_interstitial"].asString
            if (adsObj.has("bidding_fb_rewarded")) ads.bidding_fb_rewarded =
                adsObj["bidding_fb_rewarded"].asString
            if (adsObj.has("bidding_al_enabled")) ads.bidding_al_enabled =
                adsObj["bidding_al_enabled"].asInt
            if (adsObj.has("bidding_sp_enabled")) ads.bidding_sp_enabled =
                adsObj["bidding_sp_enabled"].asInt
            if (adsObj.has("track_waterfall")) ads.track_waterfall = adsObj["track_waterfall"].asInt
            if (adsObj.has("saymed_enabled")) ads.saymed_enabled = adsObj["saymed_enabled"].asInt
            if (adsObj.has("saymed_banner_id")) ads.saymed_banner_id =
                adsObj["saymed_banner_id"].asString
            if (adsObj.has("saymed_interstitial_id")) ads.saymed_interstitial_id =
                adsObj["saymed_interstitial_id"].asString
            if (adsObj.has("saymed_rewarded_id")) ads.saymed_rewarded_id =
                adsObj["saymed_rewarded_id"].asString
            if (adsObj.has("maxsdk_enabled")) ads.maxsdk_enabled = adsObj["maxsdk_enabled"].asInt
            if (adsObj.has("maxsdk_key")) ads.maxsdk_key = adsObj["maxsdk_key"].asString
            if (adsObj.has("maxsdk_banner_id")) ads.maxsdk_banner_id = adsObj["maxsdk_banner_id"].asString
            // List-valued ad settings are replaced outright rather than merged like ads_places.
            // For example, an update with an empty array clears the list.
            if (adsObj.has("maxsdk_banner_ids")) ads.maxsdk_banner_ids = JsonUtils.getGson().fromJson(
                adsObj["maxsdk_banner_ids"],
                object : TypeToken<List<String?>?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_native_id")) ads.maxsdk_native_id = adsObj["maxsdk_native_id"].asString
            if (adsObj.has("maxsdk_native_ids")) ads.maxsdk_native_ids = JsonUtils.getGson().fromJson(
                adsObj["maxsdk_native_ids"],
                object : TypeToken<List<String?>?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_interstitial_id")) ads.maxsdk_interstitial_id =
                adsObj["maxsdk_interstitial_id"].asString
            if (adsObj.has("maxsdk_interstitial_ids")) ads.maxsdk_interstitial_ids =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_interstitial_ids"],
                    object : TypeToken<List<String?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_rewarded_id")) ads.maxsdk_rewarded_id =
                adsObj["maxsdk_rewarded_id"].asString
            if (adsObj.has("maxsdk_rewarded_ids")) ads.maxsdk_rewarded_ids = JsonUtils.getGson().fromJson(
                adsObj["maxsdk_rewarded_ids"],
                object : TypeToken<List<String?>?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("disabled_networks")) ads.disabled_networks =
                adsObj["disabled_networks"].asString
            if (adsObj.has("amazon_aps_enabled")) ads.amazon_aps_enabled =
                adsObj["amazon_aps_enabled"].asInt
            if (adsObj.has("amazon_aps_app_id")) ads.amazon_aps_app_id =
                adsObj["amazon_aps_app_id"].asString
            if (adsObj.has("amazon_aps_banner_slot_id")) ads.amazon_aps_banner_slot_id =
                adsObj["amazon_aps_banner_slot_id"].asString
            if (adsObj.has("amazon_aps_banner_leader_slot_id")) ads.amazon_aps_banner_leader_slot_id =
                adsObj["amazon_aps_banner_leader_slot_id"].asString
            if (adsObj.has("amazon_aps_inter_slot_id")) ads.amazon_aps_inter_slot_id =
                adsObj["amazon_aps_inter_slot_id"].asString
            if (adsObj.has("amazon_aps_rewarded_slot_id")) ads.amazon_aps_rewarded_slot_id =
                adsObj["amazon_aps_rewarded_slot_id"].asString
            if (adsObj.has("interstitial_timeout")) ads.interstitial_timeout =
                adsObj["interstitial_timeout"].asInt
            if (adsObj.has("interstitial_timeout_hidden")) ads.interstitial_timeout_hidden =
                adsObj["interstitial_timeout_hidden"].asInt
            if (adsObj.has("interstitial_noads_hidden")) ads.interstitial_noads_hidden =
                adsObj["interstitial_noads_hidden"].asInt
            if (adsObj.has("interstitial_autoshow_disabled")) ads.interstitial_autoshow_disabled =
                adsObj["interstitial_autoshow_disabled"].asInt
            if (adsObj.has("banner_refresh_timeout")) ads.banner_refresh_timeout =
                adsObj["banner_refresh_timeout"].asInt
            if (adsObj.has("native_refresh_timeout")) ads.native_refresh_timeout =
                adsObj["native_refresh_timeout"].asInt
            if (adsObj.has("smart_interstitial_delay")) ads.smart_interstitial_delay =
                adsObj["smart_interstitial_delay"].asInt
            if (adsObj.has("smart_interstitial_max_sessions")) ads.smart_interstitial_max_sessions =
                adsObj["smart_interstitial_max_sessions"].asInt
            if (adsObj.has("native_max_cost")) ads.native_max_cost = adsObj["native_max_cost"].asInt
            if (adsObj.has("native_refresh_min_timeout")) ads.native_refresh_min_timeout =
                adsObj["native_refresh_min_timeout"].asInt
            if (adsObj.has("interstitial_reward_enabled")) ads.interstitial_reward_enabled =
                adsObj["interstitial_reward_enabled"].asInt
            if (adsObj.has("interstitial_reward_times")) ads.interstitial_reward_times =
                adsObj["interstitial_reward_times"].asInt
            // Floor lists are read as lists of Float. A JSON null here throws like the other
            // lists, and a non-array value makes Gson fail.
            if (adsObj.has("maxsdk_banner_floor")) ads.maxsdk_banner_floor =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_banner_floor"],
                    object : TypeToken<List<Float>>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_native_floor")) ads.maxsdk_native_floor =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_native_floor"],
                    object : TypeToken<List<Float?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_interstitial_floor")) ads.maxsdk_interstitial_floor =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_interstitial_floor"],
                    object : TypeToken<List<Float?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_rewarded_floor")) ads.maxsdk_rewarded_floor =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_rewarded_floor"],
                    object : TypeToken<List<Float?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_interstitial_floor_extra")) ads.maxsdk_interstitial_floor_extra =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_interstitial_floor_extra"],
                    object : TypeToken<List<String?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            if (adsObj.has("maxsdk_rewarded_floor_extra")) ads.maxsdk_rewarded_floor_extra =
                JsonUtils.getGson().fromJson(
                    adsObj["maxsdk_rewarded_floor_extra"],
                    object : TypeToken<List<String?>?>() {}.type,
                ) ?: throw IllegalArgumentException("Failed to deserialize json")
            // Unlike the other string fields, these two pass through trimOrNullIfBlank before
            // being stored.
            if (adsObj.has("tiktok_id")) ads.tiktok_id =
                adsObj["tiktok_id"].asString.trimOrNullIfBlank
            if (adsObj.has("tiktok_appId")) ads.tiktok_appId =
                adsObj["tiktok_appId"].asString.trimOrNullIfBlank
            if (adsObj.has("banner_floor_type")) ads.banner_floor_type =
                adsObj["banner_floor_type"].asInt
            // The coefficient and delay fields read with asFloat accept any JSON number, so
            // integer values such as 2 are stored as 2.0.
            if (adsObj.has("banner_floor_coef")) ads.banner_floor_coef =
                adsObj["banner_floor_coef"].asFloat
            if (adsObj.has("maxsdk_rewarded_post_id")) ads.maxsdk_rewarded_post_id =
                adsObj["maxsdk_rewarded_post_id"].asString
            if (adsObj.has("maxsdk_interstitial_post_id")) ads.maxsdk_interstitial_post_id =
                adsObj["maxsdk_interstitial_post_id"].asString
            if (adsObj.has("post_bidding_times")) ads.post_bidding_times =
                adsObj["post_bidding_times"].asInt
            if (adsObj.has("post_bidding_retry_delay")) ads.post_bidding_retry_delay =
                adsObj["post_bidding_retry_delay"].asFloat
            if (adsObj.has("post_bidding_frequency")) ads.post_bidding_frequency =
                adsObj["post_bidding_frequency"].asInt
            if (adsObj.has("post_bidding_coef")) ads.post_bidding_coef =
                adsObj["post_bidding_coef"].asFloat
            if (adsObj.has("post_bidding_fetch")) ads.post_bidding_fetch =
                adsObj["post_bidding_fetch"].asInt
            if (adsObj.has("maxsdk_rewarded_pre_id")) ads.maxsdk_rewarded_pre_id =
                adsObj["maxsdk_rewarded_pre_id"].asString
            if (adsObj.has("maxsdk_interstitial_pre_id")) ads.maxsdk_interstitial_pre_id =
                adsObj["maxsdk_interstitial_pre_id"].asString
            if (adsObj.has("interstitial_reward_timeout")) ads.interstitial_reward_timeout =
                adsObj["interstitial_reward_timeout"].asInt
            if (adsObj.has("pre_bidding_await")) ads.pre_bidding_await =
                adsObj["pre_bidding_await"].asInt
            if (adsObj.has("pre_bidding_iir_disabled")) ads.pre_bidding_iir_disabled =
                adsObj["pre_bidding_iir_disabled"].asInt
            // This is the last ads_settings key; keys in the update that are not listed above are
            // ignored without any error.
            if (adsObj.has("amed_data")) ads.amed_data = adsObj["amed_data"].asInt
        }

        if (jsonObject.has("runtime")) {
            // runtime is replaced as a whole object, not patched field by field. An update that
            // includes runtime therefore has to carry the complete section, because any field it
            // leaves out takes whatever Gson produces for a new RemoteSettings.
            config.runtime = JsonUtils.getGson().fromJson(
                jsonObject["runtime"],
                object : TypeToken<RemoteSettings?>() {}.type,
            ) ?: throw IllegalArgumentException("Failed to deserialize json")
        }

        if (jsonObject.has("settings")) {
            // Patched key by key like ads_settings. Its ping_events is a separate field from
            // ads_settings.ping_events, even though the JSON key is the same.
            val settings = config.settings
            val settingsObj = jsonObject["settings"].asJsonObject
            if (settingsObj.has("ping_events")) settings.ping_events = settingsObj["ping_events"].asString
            if (settingsObj.has("anr_service_enabled")) settings.anr_service_enabled =
                settingsObj["anr_service_enabled"].asInt
            if (settingsObj.has("anr_service_timeout")) settings.anr_service_timeout =
                settingsObj["anr_service_timeout"].asInt
            if (settingsObj.has("anr_service_type")) settings.anr_service_type = settingsObj["anr_service_type"].asInt
        }

        if (jsonObject.has("game_settings")) {
            // toString turns the element back into compact JSON text. The content is not read
            // here, and a new game_settings value replaces the old text completely.
            config.gameSettingsJson = jsonObject["game_settings"].toString()
        }
    }

    /**
     * Two places match only when their place values are equal under Kotlin ==, which allows null;
     * every other field is ignored when deciding what to replace.
     */
    fun isSamePlace(place1: AdsPlace, place2: AdsPlace): Boolean {
        return place2.place == place1.place
    }

    /**
     * Matches groups only by their group value, in the same way isSamePlace matches places.
     */
    fun isSameGroup(group1: AdsGroup, group2: AdsGroup): Boolean {
        return group2.group == group1.group
    }

    /**
     * Every section is written on every call, whether or not it changed, using the same Gson
     * instance that merge reads with. Field names in the output come from that instance's handling
     * of the model classes.
     */
    fun toJson(config: GameConfig): String {
        val jsonObject = JsonObject()
        jsonObject.add(
            "ads_places",
            JsonUtils.getGson().toJsonTree(
                config.ads_places,
                object : TypeToken<List<AdsPlace?>?>() {}.type,
            ),
        )
        jsonObject.add(
            "ads_groups",
            JsonUtils.getGson().toJsonTree(
                config.ads_groups,
                object : TypeToken<List<AdsGroup?>?>() {}.type,
            ),
        )
        jsonObject.add(
            "ads_settings",
            JsonUtils.getGson().toJsonTree(
                config.ads_settings,
                object : TypeToken<AdConfig?>() {}.type,
            ),
        )
        jsonObject.add(
            "runtime",
            JsonUtils.getGson().toJsonTree(
                config.runtime,
                object : TypeToken<RemoteSettings?>() {}.type,
            ),
        )
        jsonObject.add(
            "settings",
            JsonUtils.getGson().toJsonTree(
                config.settings,
                object : TypeToken<AnrSettings?>() {}.type,
            ),
        )
        // The stored text is parsed again so game_settings appears as nested JSON. Text that is
        // not valid JSON makes toJson throw.
        jsonObject.add(
            "game_settings",
            JsonParser.parseString(config.gameSettingsJson),
        )
        // Returns compact JSON text without extra whitespace.
        return jsonObject.toString()
    }
}
