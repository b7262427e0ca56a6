/*
 * Empty marker interface that declares no methods or constants.
 */
package pellevan.saykit.core;

public interface ActivitySource {
}
