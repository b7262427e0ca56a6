package pellevan.saykit.core;

/**
 * Marker interface for the source of the store links.
 */
public interface StoreLinkSource {
}
