/*
 * Stateless KnownConsentState whose text form is NotRequired. Any two instances compare equal and
 * share one fixed hash, so the shared instance and a new one can be swapped.
 */
package pellevan.saykit.core;

public final class NotRequiredState implements KnownConsentState {
    public static final NotRequiredState instance = new NotRequiredState();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NotRequiredState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 753757049;
    }

    @Override
    public String toString() {
        return "NotRequired";
    }
}
