/*
 * Mutable record of an ad type, a timestamp and a CPM value. The constructor sets only type and
 * timestamp, so getCPM returns 0.0 until setCPM is called.
 */
package pellevan.saykit.core;

public final class AdCpmRecord {
    private float CPM;
    private int Timestamp;
    private String Type;

    public AdCpmRecord(String type, int timestamp) {
        this.Type = type;
        this.Timestamp = timestamp;
    }

    public final float getCPM() {
        return this.CPM;
    }

    public final int getTimestamp() {
        return this.Timestamp;
    }

    public final String getType() {
        return this.Type;
    }

    public final void setCPM(float cpm) {
        this.CPM = cpm;
    }

    public final void setTimestamp(int timestamp) {
        this.Timestamp = timestamp;
    }

    public final void setType(String type) {
        this.Type = type;
    }
}
