/*
 * Immutable bundle of a URL, a Gson JSON payload and the callback passed with them.
 */
package pellevan.saykit.core;

import com.google.gson.JsonElement;

import pellevan.saykit.SayKitRequestLiveServerCallback;

public final class LiveServerRequest {
    public final String url;
    public final JsonElement json;
    public final SayKitRequestLiveServerCallback callback;

    /**
     * Nothing is checked here, so any of the three arguments may be null.
     */
    public LiveServerRequest(String url, JsonElement json, SayKitRequestLiveServerCallback callback) {
        this.url = url;
        this.json = json;
        this.callback = callback;
    }
}
