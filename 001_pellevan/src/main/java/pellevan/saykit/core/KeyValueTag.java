/*
 * Immutable pair of key and value strings with an int priority; the constructor takes the key
 * first, then the priority.
 */
package pellevan.saykit.core;

public final class KeyValueTag {
      public final int priority;
      public final String key;
      public final String value;

      public KeyValueTag(String key, int priority, String value) {
            this.priority = priority;
            this.key = key;
            this.value = value;
      }
}
