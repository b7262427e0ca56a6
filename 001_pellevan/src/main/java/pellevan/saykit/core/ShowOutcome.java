/*
 * Interface for show outcomes, implemented by ShowAction and SkipAction.
 */
package pellevan.saykit.core;

public interface ShowOutcome {
}
