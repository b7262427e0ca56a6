/*
 * Type descriptor whose name is always Game; its numeric type comes from the constructor.
 */
package pellevan.saykit.core;

public final class GameType implements NamedTypeInfo {
      public final int type;

      public GameType(int type) {
            this.type = type;
      }

      @Override
      public int getType() {
            return type;
      }

      @Override
      public String getName() {
            return "Game";
      }
}
