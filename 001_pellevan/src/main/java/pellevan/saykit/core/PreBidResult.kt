package pellevan.saykit.core

/**
 * The outcome of the first pre-bid load, awaited by the waterfall before its first load.
 */
internal data class PreBidResult(val successful: Boolean)
