package pellevan.saykit.core;

/**
 * Declares no methods. AdvertisingIdHolder implements it; callers read its getAdvertisingId().
 */
public interface AdvertisingIdAccess {
}
