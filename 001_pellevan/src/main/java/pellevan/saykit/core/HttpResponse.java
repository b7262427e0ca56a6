/*
 * Holds response headers as a raw List and the body as an Okio BufferedSource, both fixed at
 * construction.
 */
package pellevan.saykit.core;

import java.util.List;

import okio.BufferedSource;

public final class HttpResponse {
    public final List headers;
    public final BufferedSource body;

    public HttpResponse(List headers, BufferedSource body) {
        this.headers = headers;
        this.body = body;
    }
}
