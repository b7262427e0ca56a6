package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * This anonymous-subclass form keeps AttributionData, the attribution server's answer, as a type
 * argument at runtime, so Gson can deserialize to it.
 */
class ResponseTypeToken : TypeToken<AttributionData>() {
}
