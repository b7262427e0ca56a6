/*
 * Gson adapter that writes SessionTimeout as whole seconds in JSON and keeps it as milliseconds in
 * memory.
 */
package pellevan.saykit.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;


public final class DurationJsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Throws if the element is not a primitive; 30 becomes 30 000 ms.
        long seconds = json.getAsJsonPrimitive().getAsLong();
        // The multiplication overflows without any error for values above Long.MAX_VALUE / 1000
        // seconds.
        return new SessionTimeout(seconds * 1000L);
    }

    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Casts without a check, so any object that is not a SessionTimeout throws here.
        long millis = ((SessionTimeout) src).getMillis();
        // Integer division truncates: 1500 ms is written as 1, so a round trip can lose up to 999
        // ms.
        return new JsonPrimitive(millis / 1000L);
    }
}
