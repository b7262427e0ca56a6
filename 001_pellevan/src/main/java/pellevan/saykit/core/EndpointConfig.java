/*
 * Interface with no methods; EventComposer casts its instance to EndpointHolder to send events.
 */
package pellevan.saykit.core;

public interface EndpointConfig {
}
