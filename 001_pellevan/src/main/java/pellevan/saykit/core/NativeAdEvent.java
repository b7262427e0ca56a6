package pellevan.saykit.core;

/**
 * An event of a banner's MAX view or native loader: LoadedMaxAd, MaxErrorWrapper (load failed),
 * ClickedMaxAd or ImpressionMaxAd (revenue paid).
 */
public interface NativeAdEvent {
}
