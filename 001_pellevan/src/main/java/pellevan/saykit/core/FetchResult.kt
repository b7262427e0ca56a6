package pellevan.saykit.core

/**
 * What one live ping reports: the event kind, its ad, and the optional values PingUrlBuilder adds.
 */
internal class FetchResult(
    val kind: String,
    val adInfo: LiveUpdatesAdInfo?,
    val reload: Boolean,
    val type: String?,
    val timers: List<Int>?,
    val cpms: List<Float>?,
    val replaceReason: String?,
)
