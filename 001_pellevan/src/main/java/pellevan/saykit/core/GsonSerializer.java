/*
 * Converts localization data to and from JSON and reads purchase request and response blocks,
 * asking the delegate for its Gson on each call.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

/**
 * Serializes LocalizationDto, and reads the purchase check's request and answer, with the
 * delegate's Gson instance.
 */
public final class GsonSerializer implements GsonProvider {
   public final GsonProvider delegate;

   public GsonSerializer(RootComponents deps) {
      this.delegate = deps;
   }

   public final String toJson(LocalizationDto localizationDto) {
      return this.delegate.getGson().toJson(localizationDto, LocalizationDto.class);
   }

   public final LocalizationDto fromJson(String jsonString) {
      // Gson returns null for null or empty input, so callers of the read methods must allow a
      // null result.
      return this.delegate.getGson().fromJson(jsonString, LocalizationDto.class);
   }

   public final PurchaseRequestDto deserializeRequestBlock(String json) {
      // Unlike the other reads, the target type comes from a PurchaseRequestDtoTypeToken instead
      // of a class literal.
      return this.delegate.getGson().fromJson(json, new PurchaseRequestDtoTypeToken().getType());
   }

   public final ResponseDto deserializeResponseBlock(String json) {
      return this.delegate.getGson().fromJson(json, ResponseDto.class);
   }

   @Override
   public final Gson getGson() {
      return this.delegate.getGson();
   }
}
