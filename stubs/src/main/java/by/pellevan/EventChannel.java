// Stand-in for the event delivery library's channels: the SDK sends everything on MAIN.
package by.pellevan;

public enum EventChannel {
    MAIN
}
