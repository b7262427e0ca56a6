/*
 * Carries List<String> as a Gson type, kept past erasure by subclassing.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringListTypeToken2 : TypeToken<List<String>>()
