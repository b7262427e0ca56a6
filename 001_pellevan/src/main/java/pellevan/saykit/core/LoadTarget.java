package pellevan.saykit.core;

/**
 * What CoroutineBridge starts a load on: an AdBannerLoadController.
 */
public interface LoadTarget {
}
