/*
 * Routes activity-result launches for a SayKitBridgeActivity. The contract first builds an intent
 * from the input. If that intent is a runtime permission request, its permission array goes
 * straight to ActivityCompat.requestPermissions under the launch's request code.
 */
package pellevan.bridge.unity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

public final class PermissionRequestRegistry extends ActivityResultRegistry {
   public final SayKitBridgeActivity activity;

   public PermissionRequestRegistry(SayKitBridgeActivity activity) {
      this.activity = activity;
   }

   // Only permission requests are handled; other contracts are ignored.
   @Override
   public void onLaunch(int requestCode, ActivityResultContract contract, Object input, ActivityOptionsCompat options) {
      SayKitBridgeActivity activity = this.activity;
      Intent intent = contract.createIntent(activity, input);
      String action = intent.getAction();
      // The hash comparison is only a quick pre-test; equals still decides the match.
      if (action != null && action.hashCode() == -1837081951 && action.equals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")) {
         String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
         // A permission intent without the permissions extra is dropped without any call.
         if (permissions != null) {
            // The launch's request code is passed through, so the activity's permission result
            // callback receives the same code.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
         }
      }

   }
}
