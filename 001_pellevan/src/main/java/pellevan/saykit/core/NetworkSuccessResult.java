package pellevan.saykit.core;

/**
 * A successful network result; the message is the response body.
 */
public final class NetworkSuccessResult implements NetworkResult {
    public final String message;

    public NetworkSuccessResult(String message) {
        this.message = message;
    }

    @Override // pellevan.saykit.core.NetworkResult
    public final String getMessage() {
        return this.message;
    }
}
