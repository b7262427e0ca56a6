package pellevan.saykit.core;

/**
 * Subtype of NativeAdEvent, the outcome of a load: implemented by MaxErrorWrapper, LoadedMaxAd and ShownMaxAd.
 */
public interface MaxAdEvent extends NativeAdEvent {
}
