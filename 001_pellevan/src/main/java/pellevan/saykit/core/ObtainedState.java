/*
 * Stateless KnownConsentState whose text form is Obtained. Every instance equals every other and
 * returns the same fixed hash, so the shared instance can be compared with equals safely.
 */
package pellevan.saykit.core;

public final class ObtainedState implements KnownConsentState {
    public static final ObtainedState instance = new ObtainedState();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ObtainedState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1390986621;
    }

    @Override
    public String toString() {
        return "Obtained";
    }
}
