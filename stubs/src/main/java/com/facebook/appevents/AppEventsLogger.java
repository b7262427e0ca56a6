// Stand-in for Facebook's app events logger: no event leaves the device. Every logged event is
// recorded in EVENTS (name, value, a copy of the parameters); flush marks this logger's events sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEventsLogger {
    /** One logged event; valueToSum is null for an event logged without a value. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;
        public volatile boolean flushed;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + (valueToSum == null ? "" : " " + valueToSum) + " " + parameters + (flushed ? " (flushed)" : "");
        }
    }

    /** Kotlin-style companion, the way the SDK's callers reach the factory. */
    public static final class Companion {
        private Companion() {
        }

        public AppEventsLogger newLogger(Context context) {
            return new AppEventsLogger();
        }
    }

    public static final Companion Companion = new Companion();

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private final List<Event> pending = new ArrayList<>();

    private AppEventsLogger() {
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(new Event(eventName, null, copy(parameters)));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(new Event(eventName, valueToSum, copy(parameters)));
    }

    public synchronized void flush() {
        for (Event event : pending) {
            event.flushed = true;
        }
        pending.clear();
    }

    private synchronized void record(Event event) {
        pending.add(event);
        EVENTS.add(event);
    }

    private static Bundle copy(Bundle parameters) {
        return parameters == null ? new Bundle() : new Bundle(parameters);
    }
}
