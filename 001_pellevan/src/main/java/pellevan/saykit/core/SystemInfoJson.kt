package pellevan.saykit.core

import com.google.gson.JsonObject
import pellevan.shared.platform.SystemInfo

/**
 * The device, its memory (bytes) and its screen, as the JSON text of the device_info event.
 */
internal fun SystemInfo.serializeSystemInfoToString(): String = JsonObject().apply {
    with(device) {
        addProperty("time", time)
        addProperty("locale", locale)
        addProperty("time_zone", timeZone)
        addProperty("board", board)
        addProperty("brand", brand)
        addProperty("manufacturer", manufacturer)
        addProperty("model", model)
        addProperty("os", os)
        addProperty("type", type.name)
        addProperty("headphones_plugged", headphonesPlugged)
    }
    val ram = calculateRam()
    addProperty("ram_free", ram.free)
    addProperty("ram_total", ram.total)
    addProperty("dpi", calculateScreen().dpi)
}.toString()
