package pellevan.saykit.core;

/**
 * Immutable pair of a purchase request and its JSON.
 */
public final class KeyValuePair {
   public final PurchaseRequestDto dto;
   public final String json;

   public KeyValuePair(PurchaseRequestDto dto, String json) {
      this.dto = dto;
      this.json = json;
   }

   public final PurchaseRequestDto getDto() {
      return this.dto;
   }

   public final String getJson() {
      return this.json;
   }
}
