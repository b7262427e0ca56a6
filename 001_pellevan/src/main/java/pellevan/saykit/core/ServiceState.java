/*
 * Interface implemented by the disconnected, unavailable and unknown-error service states.
 */
package pellevan.saykit.core;

public interface ServiceState {}
