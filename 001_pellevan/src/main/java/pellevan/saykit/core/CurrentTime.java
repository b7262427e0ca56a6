package pellevan.saykit.core;

/**
 * The wall clock in whole seconds, as the ad event collectors read it (Clock.now).
 */
public abstract class CurrentTime {
    public static int seconds() {
        return Clock.now();
    }
}
