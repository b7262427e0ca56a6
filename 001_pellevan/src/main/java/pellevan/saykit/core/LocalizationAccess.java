/*
 * Empty interface; LocalizationUtils casts values of it to LocalizationManager for lookups.
 */
package pellevan.saykit.core;

public interface LocalizationAccess {

}
