package pellevan.saykit.core

import kotlin.coroutines.Continuation

/**
 * The continuation of the start that ServicesHolder.start hands on to
 * RemoteConfigManager.initAndStart; the caller's state machine supplies the body.
 */
abstract class AdjustAttributionContinuation2 : Continuation<Any?>
