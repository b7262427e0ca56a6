/*
 * Holds a five-second timeout as a Kotlin Duration packed in a long, plus an init state of 0.
 */
package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class ShortTimeoutConfig {
    public static final int initState;
    public static final long timeout;

    static {
        initState = 0;
        timeout = DurationKt.toDuration(5, DurationUnit.SECONDS);
    }
}
