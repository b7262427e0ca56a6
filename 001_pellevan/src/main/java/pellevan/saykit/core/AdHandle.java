package pellevan.saykit.core;

import android.view.View;

import com.applovin.mediation.MaxAd;

import kotlinx.coroutines.flow.Flow;

public interface AdHandle {
   /**
    * The floor this banner loaded with; getDuration is its floor index and getEvents its floor
    * coefficient. All three are boxed, so null may be passed to setMuted and returned here.
    */
   Float getVolume();

   void setMuted(Float floor, Integer floorIndex, Float floorCoefficient);

   /**
    * setMuted under the name OverloadBridge calls it by.
    */
   default void setLayout(Float floor, Integer floorIndex, Float floorCoefficient) {
      setMuted(floor, floorIndex, floorCoefficient);
   }

   /**
    * The extra-load flag: true when the banner was chosen while its loader held a second one.
    */
   void setLayout(boolean extraLoad);

   MaxAd getAd();

   boolean isReady();

   Integer getDuration();

   void destroy();

   Float getEvents();

   /** The banner's clicks. */
   Flow getStates();

   /** The banner's paid revenues. */
   Flow getLoadFlow();

   AdType getType();

   View getView();
}
