/*
 * ServiceState that carries an integer error code. Two instances are equal exactly when their
 * codes match, and the hash and text form follow the code, for example Unknown(code=3).
 */
package pellevan.saykit.core;

public final class UnknownErrorState implements ServiceState {
    public final int code;

    public UnknownErrorState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UnknownErrorState)) return false;
        UnknownErrorState that = (UnknownErrorState) obj;
        return code == that.code;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the code itself, so equal codes always give equal hashes.
        return Integer.hashCode(code);
    }

    @Override
    public String toString() {
        return "Unknown(code=" + code + ")";
    }
}
