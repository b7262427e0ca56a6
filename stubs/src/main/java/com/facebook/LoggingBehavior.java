// Stand-in for the Facebook SDK's logging behaviours: only the one the SDK switches.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
