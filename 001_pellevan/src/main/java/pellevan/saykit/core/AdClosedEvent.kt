package pellevan.saykit.core

/**
 * The displayed ad was closed.
 */
internal open class AdClosedEvent(val adInfo: AdInfo) : AdEvent {
    override fun toString(): String = "Hidden(adInfo=$adInfo)"
}
