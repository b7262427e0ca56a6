/*
 * Method-less interface that InterstitialLostTracker casts to NetworkConnectionMonitor to read
 * connectivity.
 */
package pellevan.saykit.core;

public interface ConnectivitySource {
}
