package pellevan.saykit.core;

/**
 * A marker interface with no members. It tags AdvertisingIdHolder.
 */
public interface AdvertisingIdProvider {
}
