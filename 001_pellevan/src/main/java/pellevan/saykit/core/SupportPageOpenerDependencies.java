/*
 * Supplies a URL opener, support page JSON and URL sources, a logger, event tracker and payload
 * signer.
 */
package pellevan.saykit.core;

public interface SupportPageOpenerDependencies {
      UrlOpener getUrlOpener();

      SupportPageJsonSource getSupportPageJsonFactory();

      SupportPageUrlSource getSupportPageUrlFactory();

      Logger getLogger();

      AnalyticsTracker getEventTracker();

      PayloadSigner getJwtSigner();
}
