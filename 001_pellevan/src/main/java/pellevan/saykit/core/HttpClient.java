package pellevan.saykit.core;

/**
 * The service that opens a URL outside the app; DefaultHttpClient is the one implementation.
 */
public interface HttpClient {
}
