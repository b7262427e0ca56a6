/*
 * Lists three ad formats and gives each a lowercase text name through asText, and exposes the
 * shared entries list built from the constants.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdFormat {
   Interstitial,
   None,
   Rewarded;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public final String asText() {
      String text;
      switch(this) {
      case Interstitial:
         text = "interstitial";
         break;
      case Rewarded:
         text = "rewarded";
         break;
      case None:
         text = "none";
         break;
      // Each of the three constants has its own case, so this throw is reached only if a constant
      // is added without a matching case.
      default:
         throw new NoWhenBranchMatchedException();
      }

      return text;
   }

   public static EnumEntries<AdFormat> getEntries() {
      return $ENTRIES;
   }
}
