package pellevan.saykit.core

/**
 * One network's answer in a MAX waterfall, as the waterfall events list it.
 */
internal data class WaterfallNetworkResult(
    val bidding: Boolean,
    val loaded: Boolean,
    val errorCode: Int,
    val latency: Long,
    val credentials: Map<String, Any?>?,
    val network: String?,
)
