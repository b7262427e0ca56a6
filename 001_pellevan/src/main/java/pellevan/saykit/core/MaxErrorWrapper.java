/*
 * MaxAdEvent carrying a MaxError, readable through the public field or through getError.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxError;

public final class MaxErrorWrapper implements MaxAdEvent {
    public final MaxError error;

    public MaxErrorWrapper(MaxError error) {
        this.error = error;
    }

    public final MaxError getError() {
        return error;
    }
}
