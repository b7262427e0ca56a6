package pellevan.saykit.core;

/**
 * The ad loaders that the container hands out by a listener type; it declares no methods.
 */
public interface Listener {
}
