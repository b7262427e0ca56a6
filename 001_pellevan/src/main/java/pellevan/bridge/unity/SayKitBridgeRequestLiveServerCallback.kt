package pellevan.bridge.unity

/**
 * Receives the live server's answer to one requestLiveServer call.
 */
interface SayKitBridgeRequestLiveServerCallback {
    fun invoke(response: String)
}
