/*
 * Opens a URL in whatever app handles ACTION_VIEW for it, and delegates its logger, context,
 * analytics and crash-reporting accessors to the parent.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pellevan.saykit.util.SayKitThrowable;

public final class ExternalBrowser implements BrowserDependencies, ExternalBrowserDependencies {
   public final ExternalBrowserDependencies parent;

   @Override
   public final Logger getLogger() {
      return this.parent.getLogger();
   }

   @Override
   public final Context getContext() {
      return this.parent.getContext();
   }

   public ExternalBrowser(RootComponents parent) {
      this.parent = parent;
   }

   /**
    * Returns true once startActivity returns, and false when parsing or starting throws. A failure
    * is logged, sent as an sk_exception analytics event and recorded to Crashlytics wrapped in a
    * SayKitThrowable with the same message.
    */
   public final boolean openUrl(String url) {
      String message = "[ExternalBrowser][open] url=" + url;
      ((AndroidLogger) this.parent.getLogger()).info(message);
      try {
         Uri uri = Uri.parse(url);
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         // The context comes from the parent and may not be an Activity, and Android requires a
         // new task when starting an activity from a non-Activity context.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.parent.getContext().startActivity(intent);
         return true;
      } catch (Throwable e) {
         ((AndroidLogger) this.parent.getLogger()).error(message, e);
         AnalyticsHelper.sendEvent(this.parent.getAnalyticsTracker(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0, message, e.getMessage(), null, 5118);
         SayKitThrowable throwable = new SayKitThrowable(message, e);
         this.parent.getCrashlyticsWrapper().recordException(throwable);
         return false;
      }
   }

   @Override
   public final AnalyticsTracker getAnalyticsTracker() {
      return this.parent.getAnalyticsTracker();
   }

   @Override
   public final CrashlyticsWrapper getCrashlyticsWrapper() {
      return this.parent.getCrashlyticsWrapper();
   }
}
