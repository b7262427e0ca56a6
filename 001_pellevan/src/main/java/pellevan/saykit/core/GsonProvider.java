/*
 * Gives components a Gson instance for reading and writing JSON.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

public interface GsonProvider {
    Gson getGson();
}
