package pellevan.saykit.core;

/**
 * Marker type with no members for the banner events AdBannerManager emits, such as clicks and
 * revenue.
 */
public interface BannerEvent {
}
