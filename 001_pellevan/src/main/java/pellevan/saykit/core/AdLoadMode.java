/*
 * Lists four ad load modes: default, floor, post-bidding and pre-bidding.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AdLoadMode {
   Default,
   Floor,
   PostBidding,
   PreBidding;

   static {
      EnumEntriesKt.enumEntries(new AdLoadMode[]{Default, Floor, PostBidding, PreBidding});
   }
}
