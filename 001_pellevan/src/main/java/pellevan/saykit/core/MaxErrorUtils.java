/*
 * Helpers for AppLovin MAX ads: spotting no-fill errors, formatting an error for logs, and
 * building ad info JSON through MaxAds.buildAdJson. A bit mask picks which arguments fall back to
 * their defaults.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.ArrayList;
import java.util.List;

public abstract class MaxErrorUtils {
   public static final boolean isNoFillError(MaxError error) {
      // Returns true only for codes -5001 and 204; any other code is treated as some other kind of
      // failure.
      return error.getCode() == -5001 || error.getCode() == 204;
   }

   public static final String describeError(MaxError error) {
      // Joined with string concatenation, so a null message or null failure info shows up as the
      // text null.
      return "[ErrorInfo code: " + error.getCode() + ", message: " + error.getMessage() + ", adLoadFailureInfo: " + error.getAdLoadFailureInfo() + "]";
   }

   public static String buildAdInfo(MaxAd ad, boolean isPostBidding, boolean isPreBidding, Float ecpm, List ecpmFloors, List hbSource, AdLoadMode adLoadMode, Float requestEcpmFloor, ArrayList ecpmFloorList, ConflictResolution adLoadParams, Integer ecpmFlooringLevel, Integer ecpmFloorAdUnitIndex, Integer ecpmFloorAdUnitsCount, Integer ecpmFloorCount, int mask) {
      // each set bit in mask replaces the matching argument with its default
      boolean postBidding = (mask & 1) != 0 ? false : isPostBidding;
      // For example, mask 3 forces both bidding flags to false whatever was passed, and mask 4
      // sets ecpm to null.
      boolean preBidding = (mask & 2) == 0 ? isPreBidding : false;
      Float ecpmValue = (mask & 4) != 0 ? null : ecpm;
      List floors = (mask & 8) != 0 ? null : ecpmFloors;
      // Bits 0x10, 0x20 and 0x80 map to no argument here; with mask 0x44 both ecpm and hbSource
      // become null.
      List hbSources = (mask & 0x40) != 0 ? null : hbSource;
      AdLoadMode loadMode = (mask & 0x100) != 0 ? null : adLoadMode;
      Float floor = (mask & 0x200) != 0 ? null : requestEcpmFloor;
      ArrayList floorList = (mask & 0x400) != 0 ? null : ecpmFloorList;
      ConflictResolution params = (mask & 0x800) != 0 ? null : adLoadParams;
      Integer flooringLevel = (mask & 0x1000) != 0 ? null : ecpmFlooringLevel;
      Integer adUnitIndex = (mask & 0x2000) != 0 ? null : ecpmFloorAdUnitIndex;
      Integer adUnitsCount = (mask & 0x4000) != 0 ? null : ecpmFloorAdUnitsCount;
      Integer floorCount = (mask & 0x8000) != 0 ? null : ecpmFloorCount;
      // Three positions in this call are always passed as null, whatever the mask.
      return MaxAds.buildAdJson(ad, postBidding, preBidding, ecpmValue, floors, null, null, hbSources, null, loadMode, floor, floorList, params, flooringLevel, adUnitIndex, adUnitsCount, floorCount);
   }
}
