/*
 * Reads a static String field by name through reflection. It returns an empty string when the
 * field is missing, cannot be read, does not hold a String, or is null.
 */
package pellevan.saykit.core;

import java.lang.reflect.Field;

public abstract class ReflectionUtils {
    public static final String getStaticStringField(Class clazz, String fieldName) {
        String value = null;
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (Throwable ignored) {
        }
        if (field == null) {
            return "";
        }
        // isAccessible reports only the reflection override flag, not the field's visibility. A
        // public field therefore still goes through the setAccessible path below unless the flag
        // was already set.
        if (field.isAccessible()) {
            try {
                value = (String) field.get(null);
            } catch (Throwable ignored) {
            }
            if (value == null) {
                return "";
            }
            return value;
        }
        try {
            field.setAccessible(true);
        } catch (Throwable ignored) {
        }
        try {
            value = (String) field.get(null);
        } catch (Throwable ignored) {
        }
        // Clears the override flag after reading. A failure here is ignored, and the value already
        // read is still returned.
        try {
            field.setAccessible(false);
        } catch (Throwable ignored) {
        }
        if (value == null) {
            return "";
        }
        return value;
    }
}
