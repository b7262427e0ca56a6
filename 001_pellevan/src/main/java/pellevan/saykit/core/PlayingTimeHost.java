/*
 * Declares no members; PlayingTimeTracker implements it.
 */
package pellevan.saykit.core;

public interface PlayingTimeHost  {
}
