package pellevan.saykit.core;

/**
 * The result of one HTTP request: SuccessResult2 with the response body, or ErrorResult2.
 */
public interface NetworkResult {
    String getMessage();
}
