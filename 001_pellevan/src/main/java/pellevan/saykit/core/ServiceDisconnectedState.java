/*
 * Stateless ServiceState whose text form is ServiceDisconnected. All instances compare equal and
 * share a fixed hash, so equals works on the shared instance and on any new one alike.
 */
package pellevan.saykit.core;

public final class ServiceDisconnectedState implements ServiceState {
    public static final ServiceDisconnectedState instance = new ServiceDisconnectedState();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServiceDisconnectedState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -477518831;
    }

    @Override
    public String toString() {
        return "ServiceDisconnected";
    }
}
