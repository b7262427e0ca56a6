package pellevan.saykit.core;

/**
 * A marker interface with no members. It tags GameContextStore.
 */
public interface GameContext {
}
