/*
 * Value object for the show outcome that carries an InterstitialReason.
 */
package pellevan.saykit.core;

/**
 * Outcome that carries a InterstitialReason; reason must be non-null because hashCode dereferences it.
 */
public final class ShowAction implements ShowOutcome {
    public final InterstitialReason reason;

    public ShowAction(InterstitialReason reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShowAction)) return false;
        ShowAction that = (ShowAction) o;
        // Enum constants are singletons, so comparing by identity is enough; two null reasons
        // would also count as equal here.
        return reason == that.reason;
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        // Prints the enum constant's name, such as Show(reason=LiveReplace), not its short code.
        return "Show(reason=" + reason + ")";
    }
}
