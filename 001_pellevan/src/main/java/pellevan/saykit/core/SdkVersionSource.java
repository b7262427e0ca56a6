/*
 * Declares SdkVersionSource as an empty interface with no methods.
 */
package pellevan.saykit.core;

public interface SdkVersionSource {
}
