package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps AttributionData2 as a type argument at runtime for Gson.
 */
class RequestTypeToken : TypeToken<AttributionData2>(){

}
