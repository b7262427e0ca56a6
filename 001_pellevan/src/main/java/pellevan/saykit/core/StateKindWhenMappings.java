package pellevan.saykit.core;

public abstract class StateKindWhenMappings {
   public static final int[] $SwitchMap$pellevan$saykit$core$StateKind;

   static {
      // Indexed by StateKind ordinal: ordinal 1 maps to case 1 and ordinal 0 to case 2. Any other
      // ordinal stays 0.
      int[] mapping = new int[StateKind.allValues().length];
      try {
         StateKindCompanion companion = StateKind.Companion;
         mapping[1] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         StateKindCompanion companion = StateKind.Companion;
         mapping[0] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$pellevan$saykit$core$StateKind = mapping;
   }
}
