package pellevan.saykit.core;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import kotlin.jvm.functions.Function1;
import kotlin.time.Duration;

public final class AnrMonitor {
      public static void startWatchdog(long timeout, Function1 listener) {
            // The timeout is truncated to whole milliseconds and then cast to int.
            ANRWatchDog watchDog = new ANRWatchDog((int) Duration.getInWholeMilliseconds_impl(timeout));
            watchDog.setANRListener(error -> invokeAnrListener(listener, error));
            // Stalls during debugging are not reported, and reports include only the main thread.
            watchDog.setIgnoreDebugger(true);
            watchDog.setReportMainThreadOnly();
            watchDog.start();
      }

      public static final void invokeAnrListener(Function1 listener, ANRError error) {
            listener.invoke(error);
      }
}
