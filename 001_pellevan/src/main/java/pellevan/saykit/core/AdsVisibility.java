/*
 * Lists six ad visibility levels, each built with a numeric key, and exposes one shared Companion
 * instance.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum AdsVisibility {
   AdsAll(4),
   AdsAllOrGameBackground(5),
   AdsBackground(2),
   AdsBackgroundAndGameBackground(3),
   All(6),
   GameBackground(1);

   public static final AdLoadModeCompanion Companion;

   static {
      EnumEntriesKt.enumEntries(new AdsVisibility[]{AdsAll, AdsAllOrGameBackground, AdsBackground, AdsBackgroundAndGameBackground, All, GameBackground});
      // Companion is created inside the same static block, after the entries list is built.
      Companion = new AdLoadModeCompanion();
   }

   AdsVisibility(int key) {
   }
}
