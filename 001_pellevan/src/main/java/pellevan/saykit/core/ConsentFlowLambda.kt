package pellevan.saykit.core

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

/**
 * The body of the popup's flow: shows the dialog on the current activity and keeps it up until
 * the flow is closed, by Ok or by the collector going away.
 */
internal class ConsentFlowLambda(
    private val popup: ConsentPopup,
    private val title: String,
    private val description: String,
    private val buttonAccept: String,
    private val buttonOk: String,
    private val privacy: String,
) {
    suspend fun invoke(scope: ProducerScope<Unit>) {
        val activity = (popup.activitySource as ActivityFlowImpl).awaitActivity()
        val dialog = withContext(popup.coroutineContexts.mainDispatcher) {
            popup.showDialog(scope, activity, title, description, buttonAccept, buttonOk, privacy).also { it.show() }
        }
        scope.awaitClose { DialogUtils.dismissSafely(dialog) }
    }
}
