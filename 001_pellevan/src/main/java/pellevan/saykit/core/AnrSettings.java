/*
 * Holds four settings, one string and three ints, as mutable fields with plain getters and
 * setters, plus Clone for a field-by-field copy.
 */
package pellevan.saykit.core;

public final class AnrSettings {
    /**
     * Starts as an empty string rather than null; the setter accepts any value, including null.
     */
    private String ping_events = "";
    private int anr_service_enabled;
    private int anr_service_timeout;
    private int anr_service_type;

    public final String getPing_events() {
        return this.ping_events;
    }

    public final int getAnr_service_enabled() {
        return this.anr_service_enabled;
    }

    public final int getAnr_service_timeout() {
        return this.anr_service_timeout;
    }

    public final int getAnr_service_type() {
        return this.anr_service_type;
    }

    public final void setAnr_service_enabled(int anr_service_enabled) {
        this.anr_service_enabled = anr_service_enabled;
    }

    public final void setAnr_service_timeout(int anr_service_timeout) {
        this.anr_service_timeout = anr_service_timeout;
    }

    public final void setAnr_service_type(int anr_service_type) {
        this.anr_service_type = anr_service_type;
    }

    public final void setPing_events(String ping_events) {
        this.ping_events = ping_events;
    }

    /**
     * Copies all four fields into a new instance; the string is immutable, so later setter calls
     * on either object never affect the other.
     */
    public final AnrSettings Clone() {
        AnrSettings anrSettings = new AnrSettings();
        anrSettings.ping_events = this.ping_events;
        anrSettings.anr_service_enabled = this.anr_service_enabled;
        anrSettings.anr_service_timeout = this.anr_service_timeout;
        anrSettings.anr_service_type = this.anr_service_type;
        return anrSettings;
    }
}
