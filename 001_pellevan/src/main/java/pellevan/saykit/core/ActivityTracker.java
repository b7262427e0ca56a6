package pellevan.saykit.core;

/**
 * Declares no methods. Marks ActivityLifecycleTracker, which counts the started activities.
 */
public interface ActivityTracker {
}
