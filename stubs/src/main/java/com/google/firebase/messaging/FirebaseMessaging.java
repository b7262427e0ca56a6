// Stand-in for Firebase Cloud Messaging: no push server is reached; the token is made once per
// process from the app's package name and a random UUID.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging(FirebaseApp app) {
        this.token = app.getApplicationContext().getPackageName() + ":" + UUID.randomUUID();
    }

    /** Needs FirebaseApp.initializeApp first, like the other Firebase entry points. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance());
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
