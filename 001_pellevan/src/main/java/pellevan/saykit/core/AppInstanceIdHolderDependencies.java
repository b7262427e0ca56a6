/*
 * Accessor-only view exposing one ConfigSource, an interface with no members.
 */
package pellevan.saykit.core;

public interface AppInstanceIdHolderDependencies {
    ConfigSource getConfig();
}
