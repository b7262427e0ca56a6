package pellevan.saykit.core;

import kotlin.time.Duration;

/**
 * The millis field holds a kotlin Duration in raw long form.
 */
public final class SessionTimeout {
    public static final SessionTimeout ZERO = new SessionTimeout(Duration.Companion.getZERO_UwyO8pc());

    public final long millis;

    public SessionTimeout(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
