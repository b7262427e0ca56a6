/*
 * Stateless ShowOutcome whose text form is Skip. All instances are equal and share one fixed hash,
 * so any instance matches the shared one.
 */
package pellevan.saykit.core;

public final class SkipAction implements ShowOutcome {
    public static final SkipAction instance = new SkipAction();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkipAction)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1454303868;
    }

    @Override
    public String toString() {
        return "Skip";
    }
}
