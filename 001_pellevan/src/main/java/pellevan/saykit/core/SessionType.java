/*
 * Type descriptor with a name given by the caller and a fixed numeric type of 1.
 */
package pellevan.saykit.core;

public final class SessionType implements NamedTypeInfo {
      public final String name;

      public SessionType(String name) {
            this.name = name;
      }

      @Override
      public String getName() {
            return name;
      }

      @Override
      public int getType() {
            return 1;
      }
}
