/*
 * Type descriptor with a name given by the caller and a fixed numeric type of 2.
 */
package pellevan.saykit.core;

public final class TargetType implements NamedTypeInfo {
      public final String name;

      public TargetType(String name) {
            this.name = name;
      }

      @Override
      public String getName() {
            return name;
      }

      @Override
      public int getType() {
            return 2;
      }
}
