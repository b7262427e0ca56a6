// Stand-in for Firebase Crashlytics: no report leaves the device; exceptions, log lines, custom
// keys and the user id are recorded in public static fields that a run or test can print.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    public static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> CUSTOM_KEYS = Collections.synchronizedMap(new LinkedHashMap<>());
    public static volatile String userId;

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            EXCEPTIONS.add(throwable);
        }
    }

    public void log(String message) {
        LOG.add(message);
    }

    public void setCustomKey(String key, String value) {
        CUSTOM_KEYS.put(key, value);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
