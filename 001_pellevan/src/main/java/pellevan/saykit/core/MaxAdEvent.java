package pellevan.saykit.core;

/**
 * Subtype of NativeAdEvent, implemented by MaxErrorWrapper and ShownMaxAd.
 */
public interface MaxAdEvent extends NativeAdEvent {
}
