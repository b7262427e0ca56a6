/*
 * Provides one shared DefaultsSource instance with no members of its own.
 */
package pellevan.saykit.core;

public final class DefaultSettingsProvider implements DefaultsSource {
   public static final DefaultSettingsProvider INSTANCE = new DefaultSettingsProvider();
}
