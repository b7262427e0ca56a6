/*
 * Mutable holder for a single int, which is 0 until setReloadConfig changes it.
 */
package pellevan.saykit.core;

public final class ReloadConfigHolder {
    private int reloadConfig;

    public final int getReloadConfig() {
        return this.reloadConfig;
    }

    public final void setReloadConfig(int reloadConfig) {
        this.reloadConfig = reloadConfig;
    }
}
