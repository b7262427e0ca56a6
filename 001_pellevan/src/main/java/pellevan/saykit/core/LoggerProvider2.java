/*
 * Contract for components that expose a Logger, which the delegating classes here forward from
 * their parent.
 */
package pellevan.saykit.core;

public interface LoggerProvider2 {
    Logger getLogger();
}
