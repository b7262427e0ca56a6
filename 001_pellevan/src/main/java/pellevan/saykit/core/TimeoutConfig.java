package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeoutConfig {
    public static final int initState;
    public static final long timeout;

    static {
        initState = 0;
        Duration.Companion companion = Duration.Companion;
        // Ten seconds. The value is a kotlin Duration held as a long, not as milliseconds.
        timeout = DurationKt.toDuration(10, DurationUnit.SECONDS);
    }

    public static final long getTimeout() {
        return timeout;
    }
}
