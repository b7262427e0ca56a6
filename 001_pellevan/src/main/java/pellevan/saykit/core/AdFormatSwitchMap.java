/*
 * Builds a table from each AdFormat ordinal to a case number from 1 to 3, which switch statements
 * over AdFormat use.
 */
package pellevan.saykit.core;

public abstract class AdFormatSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[AdFormat.values().length];
      // Each entry sits in its own try block, so a constant missing at run time leaves its slot at
      // 0 instead of failing class loading.
      try {
         mapping[AdFormat.Interstitial.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[AdFormat.Rewarded.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[AdFormat.None.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
