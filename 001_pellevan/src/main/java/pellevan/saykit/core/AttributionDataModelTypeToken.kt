package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps AttributionDataModel as a type argument at runtime for Gson.
 */
class AttributionDataModelTypeToken : TypeToken<AttributionDataModel>(){

}
