/*
 * Gives Gson the full ReloadConfigHolder type through a TypeToken subclass.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ReloadConfigHolderTypeToken : TypeToken<ReloadConfigHolder>()
