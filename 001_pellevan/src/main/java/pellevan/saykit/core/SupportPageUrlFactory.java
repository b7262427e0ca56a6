/*
 * Builds the support page URL over HTTPS with the token as a query parameter, and keeps the token
 * out of the log.
 */
package pellevan.saykit.core;

import okhttp3.HttpUrl;

public final class SupportPageUrlFactory implements SupportPageUrlSource, LoggerProvider {
   public final LoggerProvider delegate;

   public SupportPageUrlFactory(RootComponents deps) {
      this.delegate = deps;
   }

   public final String createSupportPageUrl(String token) {
      ((AndroidLogger)this.delegate.getLogger()).debug("[SupportPageUrlFactory][create] token=<hidden>");
      // HttpUrl.Builder percent-encodes the token, so characters such as spaces or ampersands are
      // escaped instead of breaking the query.
      return new HttpUrl.Builder().scheme("https").host("helpdesk.example").addPathSegment("gamesupport").addQueryParameter("token", token).build().toString();
   }

   @Override
   public final Logger getLogger() {
      return this.delegate.getLogger();
   }
}
