/*
 * Declares no fields or methods, so instances carry no state.
 */
package pellevan.saykit.core;

public final class UnusedHolder {}
