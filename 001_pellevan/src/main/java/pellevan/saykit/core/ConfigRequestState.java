package pellevan.saykit.core;

/**
 * Mutable holder for int values named reloadConfig, retry and success, plus an error string that
 * starts empty rather than null. Nothing here synchronizes access or changes a value by itself;
 * callers set each field.
 */
public final class ConfigRequestState {
    private int reloadConfig;
    private int retry;
    private int success;
    private String error = "";

    public final String getError() {
        return this.error;
    }

    public final int getReloadConfig() {
        return this.reloadConfig;
    }

    public final int getRetry() {
        return this.retry;
    }

    public final int getSuccess() {
        return this.success;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setReloadConfig(int reloadConfig) {
        this.reloadConfig = reloadConfig;
    }

    public final void setRetry(int retry) {
        this.retry = retry;
    }

    public final void setSuccess(int success) {
        this.success = success;
    }
}
