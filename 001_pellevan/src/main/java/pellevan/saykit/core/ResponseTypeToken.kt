package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * This anonymous-subclass form keeps AttributionSettings as a type argument at runtime, so Gson
 * can deserialize to it.
 */
class ResponseTypeToken : TypeToken<AttributionSettings>() {
}

/** The attribution server's answer; AttributionData holds its fields. */
typealias AttributionSettings = AttributionData
