package pellevan.bridge.unity

import com.google.gson.JsonArray
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each set of localization paths into one JSON array string, as the bridge hands them to
 * onLocalizationsUpdated.
 */
class DownstreamCollector(private val downstream: FlowCollector<String>) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        downstream.emit(JsonArray().apply { value.forEach { add(it) } }.toString())
    }
}
