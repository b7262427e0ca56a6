package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether a consent popup, the SDK's own or Google's, is open. The start waits until it is closed
 * before it reports Done.
 */
object GdprPopup {
    @JvmField
    val state = MutableStateFlow(false)
}
