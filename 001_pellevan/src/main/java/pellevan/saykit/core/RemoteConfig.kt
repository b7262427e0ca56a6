/*
 * Gson model of the remote config: a config section holding the session timer, read through
 * DurationJsonAdapter, plus a list of command hashes, each with a default value.
 */
package pellevan.saykit.core

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

internal class RemoteConfig(
    @SerializedName("config")
    val config: ConfigSection = ConfigSection(),
    @SerializedName("commandHashes")
    val commandHashes: List<String> = emptyList()
) {
    class ConfigSection(
        @SerializedName("timer")
        @JsonAdapter(DurationJsonAdapter::class)
        val timer: SessionTimeout = SessionTimeouts.getDefault()
    )
}
