package pellevan.saykit.core;

/**
 * Marks the holders of default settings; it declares no members.
 */
public interface DefaultsSource {
}
