/*
 * Holds a list of strings that starts as an empty ArrayList.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;

public final class SentEventsHolder {
    private List<String> SentEvents = new ArrayList<>();

    public final List<String> getSentEvents() {
        // Returns the live list, so a caller's changes show up here. The setter replaces the
        // reference.
        return SentEvents;
    }

    public final void setSentEvents(List<String> SentEvents) {
        this.SentEvents = SentEvents;
    }
}
