/*
 * Shows a full-screen loader dialog that cannot be cancelled and keeps it on whichever activity is
 * current until the returned handle is disposed. One coroutine on the component scope owns the
 * dialog. It shows the dialog on the current activity and waits for that activity to change. It
 * then dismisses the dialog and builds a new one on the next activity. Disposing the handle
 * cancels the coroutine, and its finally block takes the dialog off the screen.
 */
package pellevan.saykit.core

import android.app.Dialog
import android.view.LayoutInflater
import androidx.core.view.WindowCompat
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pellevan.saykit.R
import pellevan.shared.util.checkIsActive

internal class LoaderPopup(private val components: RootComponents) : ConfigMarker, LoaderPopupDependencies by components {
    fun show() : DisposableHandle {
        logger.debug("[LoaderPopup][show]")

        val job = components.scope.launch {
            var activity = (components.activityTracker as ActivityFlowImpl).activities.firstValue()
            checkIsActive()
            // There is no break, so only cancellation or a thrown exception ends the loop.
            while(true) {
                val dialogContent = LayoutInflater.from(activity).inflate(R.layout.sk_loader, null);

                val popup = Dialog(activity, R.style.sk_loader)

                // Back presses and outside taps cannot close it; only an activity change or
                // dispose does.
                popup.setCancelable(false)
                popup.setContentView(dialogContent)

                val window = popup.window!!
                DisplayCutoutHelper.applyCutoutMode(window)
                // Lets the dialog content draw behind the system bars.
                WindowCompat.setDecorFitsSystemWindows(window, false)

                popup.show()

                try {
                    components.activityTracker.awaitDismissed()
                } finally {
                    // In finally, so a cancelled job from dispose() also removes the dialog.
                    DialogUtils.dismissSafely(popup)
                }

                activity = (components.activityTracker as ActivityFlowImpl).activities.firstValue()
                checkIsActive()
            }
        }

        return object : DisposableHandle {
            override fun dispose() {
                hide(this@LoaderPopup, job)
            }
        }
    }

    private companion object {
        fun hide(popup: LoaderPopup, job: Job) {
            popup.logger.debug("[LoaderPopup][hide]")
            job.cancel()
        }
    }
}

// Waits until the activity the popup is on leaves the screen or another one comes.
private suspend fun ActivitySource.awaitDismissed() {
    val current = (this as ActivityFlowImpl).activities.value
    // Ends at the first emitted value that differs from the snapshot.
    activities.first { it != current }
}
