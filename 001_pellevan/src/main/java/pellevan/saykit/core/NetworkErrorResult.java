/*
 * NetworkResult for failures, carrying a message and a NetworkError; both are fixed at
 * construction and exposed read-only.
 */
package pellevan.saykit.core;

import pellevan.saykit.util.NetworkError;

public final class NetworkErrorResult implements NetworkResult {
    public final String message;
    public final NetworkError error;

    public NetworkErrorResult(String message, NetworkError networkError) {
        this.message = message;
        this.error = networkError;
    }

    public final NetworkError getError() {
        return this.error;
    }

    @Override // pellevan.saykit.core.NetworkResult
    public final String getMessage() {
        return this.message;
    }
}
