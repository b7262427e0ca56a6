/*
 * Empty interface; implementing it adds no methods to a class.
 */
package pellevan.saykit.core;

public interface AppSessionSource {}
