/*
 * EventHandler implementation that declares no members and inherits whatever EventHandler
 * supplies.
 */
package pellevan.saykit.core;

public final class NoOpEventHandler implements EventHandler {
}
