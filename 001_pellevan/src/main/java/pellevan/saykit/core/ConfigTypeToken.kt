/*
 * Subclassing TypeToken lets Gson read the AnrSettings type at runtime.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ConfigTypeToken : TypeToken<AnrSettings>()
