package pellevan.saykit.core;

import kotlin.time.Duration;

public final class Timer implements TimerContract {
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
                  // Equality and hash use Duration helpers because time holds a packed Duration
                  // value, not plain milliseconds.
                  return Duration.equals_impl0(this.time, timer.time);
            }
      }

      @Override
      public int hashCode() {
            return Duration.hashCode_impl(this.time);
      }

      @Override
      public String toString() {
            // Duration's own formatting renders the time with its unit.
            String formatted = Duration.toString_impl(this.time);
            String text = "Timer(time=" + formatted + ")";
            return text;
      }
}
