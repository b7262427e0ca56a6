/*
 * Three conflict-resolution choices. Each carries a fixed text label that can differ from its
 * constant name, for example HighestRevenue has the label Costly.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum ConflictResolution {
      NothingElse("NothingElse"),
      HighestRevenue("Costly"),
      Priority("Same");

      public final String label;

      static {
            EnumEntriesKt.enumEntries(new ConflictResolution[]{NothingElse, HighestRevenue, Priority});
      }

      private ConflictResolution(String label) {
            this.label = label;
      }
}
