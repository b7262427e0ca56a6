/*
 * Gets the Firebase Cloud Messaging registration token and hands it to callbacks. Building the
 * object initializes Firebase with the root components' context and keeps the messaging instance.
 * requestToken starts an asynchronous token task, sends a failure to onError and sends a success,
 * passed through StringKt.getTrimOrNullIfBlank, to onToken.
 */
package pellevan.saykit.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pellevan.shared.util.StringKt;

public final class PushTokenProvider implements PushTokenProviderDependencies {
    public final PushTokenProviderDependencies dependencies;
    public final FirebaseMessaging messaging;

    public final Context getContext() {
        return this.dependencies.getContext();
    }

    public PushTokenProvider(RootComponents rootComponents) {
        this.dependencies = rootComponents;
        // Runs in the constructor, so the context must already be available and Firebase is
        // initialized as soon as this object is built.
        this.messaging = createMessaging();
    }

    public final FirebaseMessaging createMessaging() {
        FirebaseApp.initializeApp(this.dependencies.getContext());
        return FirebaseMessaging.getInstance();
    }

    public final void requestToken(Function1 onToken, Function1 onError) {
        Task task = this.messaging.getToken();
        task.addOnFailureListener(e -> callWithError(onError, e));
        Function1 onSuccess = (Function1<String, Unit>) token -> trimAndInvoke(onToken, token);
        // Both listeners are attached to the same task, and at most one of them fires. Without an
        // executor, Play services Tasks call listeners on the main thread.
        task.addOnSuccessListener(result -> invokeWith(onSuccess, result));
    }

    public static final void callWithError(Function1 onError, Exception e) {
        onError.invoke(e);
    }

    public static final Unit trimAndInvoke(Function1 onToken, String token) {
        onToken.invoke(StringKt.getTrimOrNullIfBlank(token));
        return Unit.INSTANCE;
    }

    public static final void invokeWith(Function1 callback, Object value) {
        callback.invoke(value);
    }
}
