/*
 * Declares an empty final class; AdsVisibility holds one instance as Companion.
 */
package pellevan.saykit.core;

public final class AdLoadModeCompanion {
}
