package pellevan.saykit.core;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With a server URL (MetaDataConfig.serverUrl, the manifest meta-data pellevan.saykit.serverUrl),
 * sends every request to that server, keeping the original host in the Host header so the server
 * can route by it. Without one, requests go to their own hosts unchanged.
 */
public final class ServerUrlInterceptor implements Interceptor {
    private final HttpUrl serverUrl;

    public ServerUrlInterceptor(String serverUrl) {
        this.serverUrl = serverUrl == null ? null : HttpUrl.get(serverUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (serverUrl == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url()
                .newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build();
        Response response = chain.proceed(request.newBuilder().url(url).header("Host", request.url().host()).build());
        // RemoteConfigManager compares the name "content-type" exactly, in the lower case that
        // HTTP/2 gives; a server answering over HTTP/1.1 may capitalize names, so they are
        // lowered here.
        Headers.Builder headers = new Headers.Builder();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(response.headers().name(i).toLowerCase(Locale.ROOT), response.headers().value(i));
        }
        return response.newBuilder().headers(headers.build()).build();
    }
}
