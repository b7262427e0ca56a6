package pellevan.saykit.core;

/**
 * The millis field holds the timeout in milliseconds.
 */
public final class SessionTimeout {
    public static final SessionTimeout ZERO = new SessionTimeout(0L);

    public final long millis;

    public SessionTimeout(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
