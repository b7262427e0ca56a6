/*
 * Declares a single boolean query, isEnabled, for implementers to answer.
 */
package pellevan.saykit.core;

public interface Switchable {

    boolean isEnabled();
}
