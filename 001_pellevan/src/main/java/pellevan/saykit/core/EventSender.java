package pellevan.saykit.core;

import by.pellevan.SayEndpoint;

/**
 * The events delivery: its transport is told the events URL by the init chain and sends every
 * composed event there.
 */
public interface EventSender {
    SayEndpoint getTransport();
}
