/*
 * Turns Adjust.getSdkVersion into a suspend call by handing the continuation to
 * SdkVersionCallback.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun sdkVersion(): String = suspendCancellableCoroutine { continuation ->
    Adjust.getSdkVersion(SdkVersionCallback(continuation))
}
