package pellevan.saykit.core

/**
 * The ad was displayed; reason tells why the loader chose it.
 */
internal open class AdShownEvent(val adInfo: AdInfo, val reason: ConflictResolution?) : AdEvent {
    override fun toString(): String = "Displayed(adInfo=$adInfo, reason=$reason)"
}
