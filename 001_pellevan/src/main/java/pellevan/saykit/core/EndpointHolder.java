/*
 * Owns the SayEndpoint that queues and sends event JSON. The constructor builds it with the
 * context, a new handler and a supplier for the OkHttpClient, then calls init and start, so the
 * endpoint is running once the holder exists. reportEvent puts each event on the MAIN channel and
 * flushes only when asked.
 */
package pellevan.saykit.core;

import android.content.Context;

import by.pellevan.EventChannel;
import by.pellevan.SayEndpoint;

import okhttp3.OkHttpClient;

public final class EndpointHolder implements EndpointConfig, EventSender, HttpContext {
    public final HttpContext httpContext;
    public final SayEndpoint endpoint;

    public EndpointHolder(RootComponents httpContext) {
        this.httpContext = httpContext;
        // getContext reads httpContext, so that field must be assigned first; the client supplier
        // reads httpContext each time it is invoked.
        SayEndpoint sayEndpoint = new SayEndpoint(getContext(), SayEndpoint.createHandler(), () -> httpClientOf(this));
        this.endpoint = sayEndpoint;
        sayEndpoint.init();
        sayEndpoint.start();
    }

    @Override // pellevan.saykit.core.EventSender
    public SayEndpoint getTransport() {
        return this.endpoint;
    }

    @Override // pellevan.saykit.core.HttpContext
    public Context getContext() {
        return this.httpContext.getContext();
    }

    @Override // pellevan.saykit.core.HttpContext
    public OkHttpClient getOkHttpClient() {
        return this.httpContext.getOkHttpClient();
    }

    public static final OkHttpClient httpClientOf(EndpointHolder holder) {
        return holder.httpContext.getOkHttpClient();
    }

    public final void reportEvent(boolean sendNow, boolean important, String json) {
        this.endpoint.enqueue(json, EventChannel.MAIN, important);
        // Without sendNow the event stays queued until the endpoint sends it on its own schedule.
        if (sendNow) {
            this.endpoint.flush();
        }
    }
}
