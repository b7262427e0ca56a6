/*
 * Stateless KnownConsentState whose text form is Required. All instances are equal and hash alike,
 * so equality checks work whether or not the shared instance is used.
 */
package pellevan.saykit.core;

public final class RequiredState implements KnownConsentState {
    public static final RequiredState instance = new RequiredState();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequiredState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 624580888;
    }

    @Override
    public String toString() {
        return "Required";
    }
}
