/*
 * Single-method interface that answers one yes-or-no enabled query.
 */
package pellevan.saykit.core;

public interface EnabledCheck {
    boolean isEnabled();
}
