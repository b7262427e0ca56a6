/*
 * show logs its arguments, then returns a cold callbackFlow, so each collection builds its own
 * dialog. Collecting waits for an activity, builds the dialog on the main dispatcher and keeps it
 * until the collector cancels, when awaitClose dismisses it. showDialog inflates the layout, sizes
 * it and wires the button to the flow's send.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.math.min
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import pellevan.saykit.R

/**
 * The app update popup on layout sk_app_update. The flow emits Unit on each button press; the
 * dialog stays until the collector stops.
 */
class DialogConfig(private val delegate: RootComponents) {
    fun show(title: String, text: String, buttonText: String): Flow<Unit> {
        delegate.logger.debug("[AppUpdatePopup][show] title=$title, text=$text, buttonText=$buttonText")
        return callbackFlow {
            val activity = (delegate.activitySource as ActivityFlowImpl).awaitActivity()
            val dialog = withContext(ServiceLocator.coroutineDispatchers.value.mainDispatcher) {
                // The click listener runs on the main thread, so if the collector falls behind and
                // the channel buffer fills, trySendBlocking blocks that thread until there is
                // room.
                showDialog(activity, title, text, buttonText) { trySendBlocking(Unit) }
            }
            // callbackFlow fails if its block returns without awaitClose, and this is also the
            // only place the dialog is dismissed.
            awaitClose { DialogUtils.dismissSafely(dialog) }
        }
    }

    private fun showDialog(activity: Activity, title: String, text: String, buttonText: String, onClick: () -> Unit): Dialog {
        val root = LayoutInflater.from(activity).inflate(R.layout.sk_app_update, null)
        val dialog = Dialog(activity, R.style.sk_app_update).apply {
            // Not cancelable: the button is the only way out of the popup.
            setCancelable(false)
            setContentView(root)
            DisplayCutoutHelper.applyCutoutMode(window!!)
        }
        (root.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            // The width is the smaller of the screen width and the maximum dimension. A 1080 px
            // screen with a 720 px maximum gives 720, and a 600 px screen gives 600.
            width = min(activity.resources.displayMetrics.widthPixels, activity.resources.getDimensionPixelSize(R.dimen.sk_app_update_width_max))
        }
        root.requireViewById<TextView>(R.id.sk_app_update_title).text = title
        root.requireViewById<TextView>(R.id.sk_app_update_description).text = text
        root.requireViewById<TextView>(R.id.sk_app_update_button).apply {
            this.text = buttonText
            setOnClickListener { onClick() }
        }
        dialog.show()
        return dialog
    }
}
