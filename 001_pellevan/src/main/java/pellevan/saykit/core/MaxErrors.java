package pellevan.saykit.core;

/**
 * MaxErrorUtils under the name the rewarded listener calls it.
 */
public abstract class MaxErrors extends MaxErrorUtils {
}
