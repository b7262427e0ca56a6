package pellevan.saykit.core;

/**
 * The root under another name some services are constructed with.
 */
public interface ComponentGraph extends RootComponents {
}
