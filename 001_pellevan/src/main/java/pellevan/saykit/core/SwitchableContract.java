/*
 * Adds nothing to Switchable, so implementers supply only isEnabled.
 */
package pellevan.saykit.core;

public interface SwitchableContract extends Switchable {
}
