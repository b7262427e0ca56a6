/*
 * Wraps the shared Gson from the service locator in stricter helpers that throw
 * IllegalArgumentException instead of handing back null.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import pellevan.shared.util.StringKt;

public final class JsonUtils {
   public static final int schemaVersion;

   static {
      schemaVersion = 0;
      // makes sure the registry is initialized first
      ServiceLocator registry = ServiceLocator.INSTANCE;
   }

   public static Gson getGson() {
      // Read on every call instead of being cached, so the locator's current instance is always
      // the one used.
      return ServiceLocator.gson.getValue();
   }

   public static final String toJson(Object value, Type type) {
      String json = StringKt.getTrimOrNullIfBlank(getGson().toJson(value, type));
      // A null result from StringKt.getTrimOrNullIfBlank becomes an exception, so this method
      // never returns null.
      if(json == null) {
         throw new IllegalArgumentException("Failed to serialize object");
      } else {
         return json;
      }
   }

   public static final Object fromJson(String json, Type type) {
      Object result = getGson().fromJson(json, type);
      // A null result, such as Gson gives for empty input, becomes an exception, so callers never
      // receive null.
      if(result == null) {
         throw new IllegalArgumentException("Failed to deserialize json");
      } else {
         return result;
      }
   }
}
