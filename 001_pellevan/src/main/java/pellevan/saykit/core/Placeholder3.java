/*
 * Declares an empty final class with no fields or methods.
 */
package pellevan.saykit.core;

public final class Placeholder3 {
}
