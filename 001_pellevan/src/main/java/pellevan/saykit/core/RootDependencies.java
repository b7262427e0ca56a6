package pellevan.saykit.core;

/**
 * The root under the name most services are constructed with.
 */
public interface RootDependencies extends RootComponents {
}
