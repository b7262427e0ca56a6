/*
 * Exposes a Logger through a single getter for types that need logging.
 */
package pellevan.saykit.core;

public interface LoggerProvider {
   Logger getLogger();
}
