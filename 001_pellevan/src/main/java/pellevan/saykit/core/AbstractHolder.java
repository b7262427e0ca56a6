/*
 * Abstract base with no state; the int constructor ignores its value.
 */
package pellevan.saykit.core;

public abstract class AbstractHolder {
      public AbstractHolder(int n) {
            this();
      }

      public AbstractHolder() {
      }
}
