/*
 * Class with no members beyond the default constructor.
 */
package pellevan.saykit.core;

public final class EmptyHolder {}
