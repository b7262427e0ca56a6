/*
 * Starts Adjust attribution tracking and turns Adjust's callback reads of the device id and
 * attribution into suspend calls. Its dependencies come from RootComponents by delegation.
 * initTracking sets up the Facebook SDK first, then passes its app id and the device id into a
 * production Adjust config with verbose logging.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.facebook.FacebookSdk
import kotlinx.coroutines.suspendCancellableCoroutine

class AdjustTracker(private val wrapped: RootComponents) : AdjustTrackerDependencies by wrapped {
    fun initTracking(token: String) {
        val config = AdjustConfig(context, token, AdjustConfig.ENVIRONMENT_PRODUCTION)
        val facebook = facebookHolder
        // initialize the Facebook SDK and mark it as ready
        synchronized(facebook) {
            // Code that also locks on this holder sees initialization and the ready flag change
            // together, never the flag without the SDK.
            FacebookSdk.sdkInitialize(facebook.parent.context)
            facebook.readyFlow.value = true
        }
        // This is read only after sdkInitialize above, so the Facebook app id comes from an
        // initialized SDK.
        config.setFbAppId(FacebookSdk.getApplicationId())
        // The cast throws ClassCastException if deviceIdSource is not a DeviceIdProvider.
        config.setExternalDeviceId((deviceIdSource as DeviceIdProvider).deviceId)
        config.enableCostDataInAttribution()
        config.setLogLevel(LogLevel.VERBOSE)
        // This is called last, so every setting above is in the config before Adjust starts.
        Adjust.initSdk(config)
    }

    /**
     * The id Adjust gave this device, or null while it has none.
     */
    suspend fun adid(): String? =
        suspendCancellableCoroutine { continuation ->
            Adjust.getAdid(AdidReadCallback(continuation))
        }

    /**
     * These are static to Java callers, need no tracker instance and act on the process-wide
     * Adjust SDK.
     */
    companion object {
        @JvmStatic
        suspend fun fetchAttribution(): AdjustAttribution? =
            suspendCancellableCoroutine { continuation ->
                Adjust.getAttribution(AttributionReadCallback(continuation))
            }

        @JvmStatic
        fun resumeTracking() = Adjust.onResume()

        @JvmStatic
        fun pauseTracking() = Adjust.onPause()
    }
}
