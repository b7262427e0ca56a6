package pellevan.saykit.core

/**
 * The game-event reporter under the name its Java callers use: each report is one
 * AnalyticsEvents.sendEvent.
 */
object EventReporter {
    /**
     * The form with the reporter first and a defaults mask last; every value is passed as given,
     * so the mask changes nothing.
     */
    @JvmStatic
    fun report(
        reporter: EventReporter,
        type: String,
        value1: Int,
        value2: Int,
        value3: Int,
        extra1: String?,
        extra2: String?,
        mask: Int,
    ) {
        AnalyticsEvents.sendEvent(type, value1, value2, value3, extra1, extra2)
    }
}
