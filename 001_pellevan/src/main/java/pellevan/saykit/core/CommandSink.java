/*
 * Declares no members; CommandAnalytics implements it.
 */
package pellevan.saykit.core;

public interface CommandSink {
}
