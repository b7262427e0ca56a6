package pellevan.saykit.core;

public abstract class TimeoutConfig {
    public static final int initState;
    public static final long timeout;

    static {
        initState = 0;
        // Ten seconds, in whole seconds: Kotlin cannot read a Duration held as a long.
        timeout = 10;
    }

    public static final long getTimeout() {
        return timeout;
    }
}
