/*
 * Pairs an Android Context with an OkHttpClient; EndpointHolder implements it by forwarding to
 * RootComponents.
 */
package pellevan.saykit.core;

import android.content.Context;

import okhttp3.OkHttpClient;

public interface HttpContext {
    Context getContext();

    OkHttpClient getOkHttpClient();
}
