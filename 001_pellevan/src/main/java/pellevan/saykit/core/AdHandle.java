package pellevan.saykit.core;

import android.view.View;

import com.applovin.mediation.MaxAd;

import kotlinx.coroutines.flow.Flow;

public interface AdHandle {
   Float getX();

   /**
    * All layout values are boxed, so null may be passed here and returned by the getters.
    */
   void setLayout(Float x, Integer gravity, Float y);

   void setMuted(boolean muted);

   MaxAd getAd();

   boolean isReady();

   Integer getGravity();

   void destroy();

   Float getY();

   Flow getEvents();

   Flow getUpdates();

   AdKind getType();

   View getView();
}
