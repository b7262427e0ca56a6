/*
 * Supplies the OkHttpClient named as the base client.
 */
package pellevan.saykit.core;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {
    OkHttpClient getBaseHttpClient();
}
