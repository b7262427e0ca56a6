package pellevan.saykit.core;

/**
 * Marker type with no members, used to pass an ad source around.
 */
public interface BannerEvent {
}
