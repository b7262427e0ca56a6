// Stand-in for Amazon APS's error of a bid request; MAX gets it as it is.
package com.amazon.device.ads;

public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{message=" + message + "}";
    }
}
