/*
 * Mutable holder for an attribution value and its token. Both start as empty strings rather than
 * null.
 */
package pellevan.saykit.core;

public final class AttributionData {
      private String Attribution;
      private String AttributionToken;

      public final String getAttribution() {
            return Attribution;
      }

      public final String getAttributionToken() {
            return AttributionToken;
      }

      public final void setAttribution(String value) {
            Attribution = value;
      }

      public final void setAttributionToken(String value) {
            AttributionToken = value;
      }

      /**
       * The setters do not check their input, so the getters can return null after a null is set.
       */
      public AttributionData() {
            Attribution = "";
            AttributionToken = "";
      }
}
