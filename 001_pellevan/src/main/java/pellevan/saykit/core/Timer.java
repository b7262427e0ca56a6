/*
 * Value-type live update that carries a single long time. Equality and the hash code use only that
 * field, so two timers with the same time are interchangeable as set members or map keys.
 */
package pellevan.saykit.core;

public final class Timer implements LiveUpdate {
      public final long time;

      public Timer(long time) {
            this.time = time;
      }

      public final long getTime() {
            return this.time;
      }

      @Override
      public boolean equals(Object other) {
            if (this == other) {
                  return true;
            } else if (!(other instanceof Timer)) {
                  return false;
            } else {
                  Timer timer = (Timer) other;
                  // time is the timer period in milliseconds.
                  return this.time == timer.time;
            }
      }

      @Override
      public int hashCode() {
            return Long.hashCode(this.time);
      }

      @Override
      public String toString() {
            // The raw value is printed with an ms suffix; a time of 500 gives Timer(time=500ms).
            String formatted = this.time + "ms";
            String text = "Timer(time=" + formatted + ")";
            return text;
      }
}
