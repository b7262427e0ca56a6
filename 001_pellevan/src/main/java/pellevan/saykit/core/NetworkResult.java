package pellevan.saykit.core;

/**
 * The result of one HTTP request: NetworkSuccessResult with the response body, or NetworkErrorResult.
 */
public interface NetworkResult {
    String getMessage();
}
