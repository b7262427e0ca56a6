package pellevan.saykit.core;

/**
 * Declares no methods. DatabaseProvider returns this type as the database.
 */
public interface EventMarker2 {
}
