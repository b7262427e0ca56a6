/*
 * Broadcast receiver that reads the current power-save state from the source's PowerManager on
 * each broadcast and passes it to the callback.
 */
package pellevan.saykit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class PowerSaveReceiver extends BroadcastReceiver {
      public final Function1 onChange;
      public final PowerHandler source;

      public PowerSaveReceiver(Function1 onChange, PowerHandler source) {
            this.onChange = onChange;
            this.source = source;
      }

      @Override
      public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored, and the state is queried fresh on every
            // broadcast.
            onChange.invoke(source.powerManager.isPowerSaveMode());
      }
}
