/*
 * Singleton unknown consent state. Every UnknownValue compares equal to every other, shares one
 * fixed hash code and prints as Unknown.
 */
package pellevan.saykit.core;

public final class UnknownValue implements UnknownConsentState {
    public static final UnknownValue INSTANCE = new UnknownValue();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof UnknownValue;
    }

    public int hashCode() {
        return -667653199;
    }

    public String toString() {
        return "Unknown";
    }
}
