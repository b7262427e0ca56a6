package pellevan.saykit.core;

/**
 * The constructor sets only Type and Timestamp. CPM stays 0.0 until setCPM is called.
 */
public final class AdCpmRecord {
    private float CPM;
    private int Timestamp;
    private String Type;

    public AdCpmRecord(String str, int i) {
        this.Type = str;
        this.Timestamp = i;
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

    public final void setCPM(float f) {
        this.CPM = f;
    }

    public final void setTimestamp(int i) {
        this.Timestamp = i;
    }

    public final void setType(String str) {
        this.Type = str;
    }
}
