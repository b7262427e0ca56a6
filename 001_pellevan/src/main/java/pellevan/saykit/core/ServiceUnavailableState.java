/*
 * Stateless ServiceState whose text form is ServiceUnavailable. Every instance equals every other
 * and returns the same fixed hash, so instances can be compared with equals or swapped.
 */
package pellevan.saykit.core;

public final class ServiceUnavailableState implements ServiceState {
    public static final ServiceUnavailableState instance = new ServiceUnavailableState();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServiceUnavailableState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -497758278;
    }

    @Override
    public String toString() {
        return "ServiceUnavailable";
    }
}
