/*
 * Builds the fixed HTTPS attribution endpoint URL: the host plus the path segments live and
 * attribution, with no query.
 */
package pellevan.saykit.core;

import okhttp3.HttpUrl;

public final class AttributionUrlBuilder {
    public final HttpUrl buildUrl() {
        return new HttpUrl.Builder().scheme("https").host("events.example").addPathSegment("live").addPathSegment("attribution").build();
    }
}
