package pellevan.saykit.core

/**
 * The analytics tracker: every event of the SDK passes through here to EventComposer, which adds
 * the device, session and game state and hands the JSON to the events endpoint. Java callers reach
 * the same call with its defaults through AnalyticsHelper.
 */
class AnalyticsTracker(@JvmField val deps: EventDeps) {

    /**
     * Null session, appSession and time take the current values. Negative params are sent as 0.
     */
    fun sendEvent(
        event: String,
        sendNow: Boolean = false,
        important: Boolean = false,
        session: String? = null,
        appSession: String? = null,
        time: String? = null,
        param1: Int = 0,
        param2: Int = 0,
        param3: Int = 0,
        param4: Int = 0,
        extra: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        deps.eventComposer.sendEvent(
            param1.toLong(), param2.toLong(), param3.toLong(), param4.toLong(),
            event, extra, extra2, tag, session, appSession, time, sendNow, important,
        )
    }

    /** The same event with Long params, always with the current session and time. */
    fun sendTimedEvent(
        event: String,
        param1: Long = 0,
        param2: Long = 0,
        param3: Long = 0,
        param4: Long = 0,
        extra: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        deps.eventComposer.sendEvent(param1, param2, param3, param4, event, extra, extra2, tag, null, null, null, false, false)
    }

    /** validate marks the event important, immediately sends it at once (a crash ends the process). */
    fun trackEvent(
        name: String,
        validate: Boolean = false,
        immediately: Boolean = false,
        error: String? = null,
        stack: String? = null,
    ) {
        sendEvent(name, sendNow = immediately, important = validate, extra = error, extra2 = stack)
    }

    /** Sends what the endpoint holds now, e.g. after an app update, instead of after its batch delay. */
    fun syncInstall() {
        deps.eventSender.transport.flush()
    }

    /** Sends the events queued before the endpoint was known, once init has set it. */
    fun sendQueued() {
        deps.eventSender.transport.flush()
    }

    /** Opens the first session id of this run, so events from now on carry it. */
    fun startSession() {
        deps.sessionTracker.refreshSessionId()
    }
}

/** The game's event form: four Long values, two extras and a tag. */
fun AnalyticsTracker.track(
    name: String?,
    value1: Long = 0,
    value2: Long = 0,
    value3: Long = 0,
    value4: Long = 0,
    extra1: String? = null,
    extra2: String? = null,
    tag: String? = null,
) {
    sendTimedEvent(name.orEmpty(), value1, value2, value3, value4, extra1, extra2, tag)
}

/** The SDK's own event form: three Int values and two extras. */
fun AnalyticsTracker.logEvent(
    name: String,
    value1: Int = 0,
    value2: Int = 0,
    value3: Int = 0,
    extra1: String? = null,
    extra2: String? = null,
) {
    sendEvent(name, param1 = value1, param2 = value2, param3 = value3, extra = extra1, extra2 = extra2)
}

/** The start's event form: Int params, extras, and the session, app session and time of the run it reports. */
fun AnalyticsTracker.track(
    name: String,
    param1: Int = 0,
    param2: Int = 0,
    param3: Int = 0,
    extra: String? = null,
    extra2: String? = null,
    text1: String? = null,
    text2: String? = null,
    text3: String? = null,
) {
    sendEvent(name, session = text1, appSession = text2, time = text3, param1 = param1, param2 = param2, param3 = param3, extra = extra, extra2 = extra2)
}

/** The wall clock in whole seconds, as the Int the stored stamps use. */
fun nowSec(): Int = (System.currentTimeMillis() / 1000).toInt()

/** A remote or stored int flag is on when it is 1. */
fun isTrue(flag: Int): Boolean = flag == 1
