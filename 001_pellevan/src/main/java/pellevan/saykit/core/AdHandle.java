package pellevan.saykit.core;

import android.view.View;

import com.applovin.mediation.MaxAd;

import kotlinx.coroutines.flow.Flow;

public interface AdHandle {
   /**
    * The floor this banner loaded with; getFloorIndex is its floor index and getFloorCoefficient
    * its floor coefficient. All three are boxed, so null may be passed to setFloors and returned.
    */
   Float getFloor();

   void setFloors(Float floor, Integer floorIndex, Float floorCoefficient);

   /**
    * The extra-load flag: true when the banner was chosen while its loader held a second one.
    */
   void setExtraLoad(boolean extraLoad);

   MaxAd getAd();

   boolean isExtraLoad();

   Integer getFloorIndex();

   void destroy();

   Float getFloorCoefficient();

   /** The banner's clicks. */
   Flow getClicks();

   /** The banner's paid revenues. */
   Flow getRevenues();

   AdType getType();

   View getView();
}
