package pellevan.saykit.core;

/**
 * What the live-update timer reaches: the interactor that sends the timer ping.
 */
public interface LiveUpdateTimerDependencies {
    LiveUpdatesClient getLiveUpdatesInteractor();
}
