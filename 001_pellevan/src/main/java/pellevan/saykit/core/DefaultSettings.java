/*
 * Provides one shared DefaultsSource instance with no members of its own.
 */
package pellevan.saykit.core;

public final class DefaultSettings implements DefaultsSource {
   public static final DefaultSettings INSTANCE = new DefaultSettings();
}
