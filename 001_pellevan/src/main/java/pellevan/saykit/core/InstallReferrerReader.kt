/*
 * The callback-based referrer client is turned into one suspending call that yields a
 * ServiceState. Each fetchState builds a fresh client and waits for the setup code, then reads the
 * details or picks the state for that code.
 */
package pellevan.saykit.core

import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the install referrer from the Play Store's referrer service.
 */
class InstallReferrerReader(private val deps: RootComponents) {

    /**
     * Connects, maps the setup code to a state and reads the details on success; the connection is
     * always ended.
     */
    suspend fun fetchState(): ServiceState {
        val client = InstallReferrerClient.newBuilder(deps.context).build()
        return try {
            // The callback resumes this continuation with the setup code. Cancelling the caller
            // ends the wait, and the finally block still runs.
            val code = suspendCancellableCoroutine<Int> { continuation ->
                client.startConnection(InstallReferrerCallback(continuation))
            }
            when (code) {
                // The details can still fail to load after OK, so that error becomes a result
                // instead of escaping.
                InstallReferrerClient.InstallReferrerResponse.OK -> try {
                    val details = client.installReferrer
                    Ok(
                        details.installBeginTimestampSeconds,
                        details.referrerClickTimestampSeconds,
                        details.installReferrer,
                    )
                } catch (t: Throwable) {
                    ReferrerDetailsErrorResult(t)
                }
                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> ServiceUnavailableState.instance
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> FeatureNotSupported.instance
                InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> DeveloperError.instance
                InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR -> PermissionError.instance
                InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> ServiceDisconnectedState.instance
                else -> UnknownErrorState(code)
            }
        } finally {
            // This runs on every exit, including a thrown error or cancellation, so no connection
            // outlives the call.
            client.endConnection()
        }
    }
}
