/*
 * Reports the on-disk size of the preferences XML file as an analytics event. trackSize builds the
 * file path from the directory source's directory and the configured name plus .xml, then hands
 * the file and its length to trackFile. trackFile logs them and sends sk_player_prefs with the
 * size in whole kilobytes. Every dependency lookup forwards to the RootComponents parent.
 */
package pellevan.saykit.core;

import java.io.File;

public final class PlayerPrefsTracker implements SizeTracker, PlayerPrefsTrackerDependencies {
    public final PlayerPrefsTrackerDependencies parent;

    public PlayerPrefsTracker(RootComponents parent) {
        this.parent = parent;
    }

    public final void trackSize() {
        AndroidLogger androidLogger = (AndroidLogger) parent.getLogger();
        androidLogger.debug("[PlayerPrefs][trackSize]");
        PlayerPrefsTrackerDependencies dependencies = parent;
        // The directory source and prefs config must be StorageDirectoryProvider and
        // PrefsFileNameProvider instances; any other implementation fails these casts.
        File parentDir = ((StorageDirectoryProvider) dependencies.getPrefsDirectorySource()).getDirectory();
        PrefsFileNameProvider prefsConfig = (PrefsFileNameProvider) dependencies.getPrefsConfig();
        String fileName = prefsConfig.getName() + ".xml";
        File file = new File(parentDir, fileName);
        // A missing file is reported as size 0 rather than skipped, so an event is still sent.
        long fileSize = file.exists() ? file.length() : 0;
        trackFile(file, fileSize);
    }

    public final void trackFile(File file, long fileSize) {
        PlayerPrefsTrackerDependencies dependencies = parent;
        Logger logger = dependencies.getLogger();
        String logMessage = "[PlayerPrefs][track] file=" + file + ", length=" + fileSize;
        ((AndroidLogger) logger).debug(logMessage);
        AnalyticsTracker tracker = dependencies.getEventSink();
        // Bytes are divided by 1024 with truncation, so 1500 bytes reports 1 and anything under
        // 1024 reports 0.
        AnalyticsHelper.sendEvent(
                tracker, "sk_player_prefs", false, false,
                null, null, null,
                (int) (fileSize / 1024), 0,
                0, 0,
                null, null, null, 8126
        );
    }

    @Override
    public final Logger getLogger() {
        return parent.getLogger();
    }

    @Override
    public final AnalyticsTracker getEventSink() {
        return parent.getEventSink();
    }

    @Override
    public final PrefsDirectorySource getPrefsDirectorySource() {
        return parent.getPrefsDirectorySource();
    }

    @Override
    public final PrefsConfig getPrefsConfig() {
        return parent.getPrefsConfig();
    }
}
