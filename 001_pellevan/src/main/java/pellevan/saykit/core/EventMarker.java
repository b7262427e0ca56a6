/*
 * Empty interface; EventMemoryHolder implements it.
 */
package pellevan.saykit.core;

public interface EventMarker {

}
