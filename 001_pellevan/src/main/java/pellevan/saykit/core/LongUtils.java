/*
 * Narrows a long to an int by keeping its low 32 bits, so 4294967297L becomes 1.
 */
package pellevan.saykit.core;

public abstract class LongUtils {
    public static final int toInt(long value) {
        return (int) value;
    }
}
