/*
 * Runs Unity's player activity while acting as its own lifecycle owner and activity-result
 * registry owner, so AndroidX components can hook into it. Each lifecycle callback is forwarded to
 * the LifecycleRegistry. Create, start and resume events are sent after super. Pause, stop and
 * destroy events are sent before super, so observers see the opposite order on the way down.
 */
package pellevan.bridge.unity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.unity3d.player.UnityPlayerActivity;

import pellevan.saykit.SayKit;

/**
 * The activity Unity launches. It starts the SDK in onCreate and hands permission results back to
 * its registry, which asked for them.
 */
public class SayKitBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, ActivityResultRegistryOwner {
   private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
   /**
    * This same registry is returned from getActivityResultRegistry, so a launcher registered
    * through it gets its answer from the dispatchResult call in onRequestPermissionsResult.
    */
   private final PermissionRequestRegistry registry = new PermissionRequestRegistry(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      // By now the registry is in the CREATED state, so an observer added during these SDK calls
      // is caught up from there. The shared module is set up before the activity is attached.
      SayKit.initSharedModule(this);
      SayKit.attachActivity(this);
   }

   @Override
   protected void onStart() {
      super.onStart();
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
   }

   @Override
   protected void onResume() {
      super.onResume();
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
   }

   @Override
   protected void onPause() {
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
      super.onPause();
   }

   @Override
   protected void onStop() {
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
      super.onDestroy();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // These extra keys are the ones the AndroidX RequestMultiplePermissions contract reads back
      // into a permission-to-grant map. The result code is always RESULT_OK.
      Intent data = new Intent()
              .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
              .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grantResults);
      // The request code passes through unchanged. If no launcher was registered under it,
      // dispatchResult returns false and nothing is delivered.
      registry.dispatchResult(requestCode, RESULT_OK, data);
   }

   @Override
   public Lifecycle getLifecycle() {
      return lifecycle;
   }

   @Override
   public ActivityResultRegistry getActivityResultRegistry() {
      return registry;
   }
}
