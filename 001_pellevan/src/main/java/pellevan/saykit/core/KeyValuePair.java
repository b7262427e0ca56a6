package pellevan.saykit.core;

/**
 * Immutable pair of a purchase request and a string.
 */
public final class KeyValuePair {
   public final PurchaseRequestDto first;
   public final String second;

   public KeyValuePair(PurchaseRequestDto first, String second) {
      this.first = first;
      this.second = second;
   }

   public final PurchaseRequestDto getFirst() {
      return this.first;
   }

   public final String getSecond() {
      return this.second;
   }
}
