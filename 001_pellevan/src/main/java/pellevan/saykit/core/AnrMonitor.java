/*
 * Starts an ANR watchdog thread that reports main-thread stalls longer than the given timeout to a
 * Kotlin callback.
 */
package pellevan.saykit.core;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnrMonitor {
      public void startWatchdog(long timeoutMillis, Function1<Throwable, Unit> listener) {
            // The timeout comes in whole milliseconds and is cast to int.
            ANRWatchDog watchDog = new ANRWatchDog((int) timeoutMillis);
            watchDog.setANRListener(error -> invokeAnrListener(listener, error));
            // Pauses under a debugger are not reported, and only the main thread's stack goes into
            // the reported error.
            watchDog.setIgnoreDebugger(true);
            watchDog.setReportMainThreadOnly();
            watchDog.start();
      }

      /**
       * Each stall error is handed to the listener unchanged.
       */
      public static final void invokeAnrListener(Function1 listener, ANRError error) {
            listener.invoke(error);
      }
}
