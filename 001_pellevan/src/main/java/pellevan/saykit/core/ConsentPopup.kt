/*
 * Shows a modal consent dialog and exposes the user's actions as a Flow<Unit>. show builds a
 * callbackFlow whose producer is ConsentFlowLambda, which receives this popup and the producer
 * scope; showDialog builds the dialog around that same scope. Each press of the privacy text emits
 * Unit to the collector. Pressing OK closes the channel and so completes the flow. OK stays
 * disabled until the accept toggle is selected, so completion requires accepting first.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import kotlin.math.min
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import pellevan.saykit.R

internal class ConsentPopup(val delegate: RootComponents): CoreComponents by delegate, ConsentComponent {
    override fun show(
        title: String,
        description: String,
        buttonAccept: String,
        buttonOk: String,
        privacy: String
    ): Flow<Unit> {
        logger.debug("[UnityConsentPopup][show] title=$title, description=$description, buttonAccept=$buttonAccept, buttonOk=$buttonOk, privacy=$privacy")
        // The flow is cold: each collection runs a new ConsentFlowLambda with its own producer
        // scope.
        return callbackFlow {
            ConsentFlowLambda(this@ConsentPopup, title, description, buttonAccept, buttonOk, privacy).invoke(this)
        }
    }

    fun showDialog(
        scope: ProducerScope<Unit>,
        activity: Activity,
        title: String,
        description: String,
        buttonAccept: String,
        buttonOk: String,
        privacy: String
    ): Dialog {
        val root = LayoutInflater.from(activity).inflate(R.layout.sk_consent_unity, null)
        // It is not cancelable, so back presses and outside touches cannot dismiss it; only the OK
        // path ends the flow.
        val dialog = Dialog(activity, R.style.sk_consent_unity).apply {
            setCancelable(false)
            setContentView(root)
            window!!.run {
                DisplayCutoutHelper.applyCutoutMode(this)
                // Turning off decor fitting lets the content draw behind the system bars, with
                // cutout handling applied just before.
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }
        }
        (root.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            val maxWidth = activity.resources.getDimensionPixelSize(R.dimen.sk_consent_unity_width_max)
            // Width is the smaller of the screen width and the max dimension: for example 1080 px
            // against 960 gives 960, and 720 against 960 gives 720.
            width = min(activity.resources.displayMetrics.widthPixels, maxWidth )
        }
        val sktvTitle = root.findViewById<TextView>(R.id.sk_consent_unity_title)!!
        val sktvDescription = root.findViewById<TextView>(R.id.sk_consent_unity_description)!!
        val skivAccept = root.findViewById<View>(R.id.sk_consent_unity_icon_accept)!!
        val sktvAccept = root.findViewById<TextView>(R.id.sk_consent_unity_button_accept)!!
        val sktvOk = root.findViewById<TextView>(R.id.sk_consent_unity_button_ok)!!
        val sktvPrivacy = root.findViewById<TextView>(R.id.sk_consent_unity_privacy)!!
        sktvTitle.text = title
        sktvDescription.text = description
        // Toggle visuals start unselected and OK starts disabled, matching the state that
        // toggleAcceptState flips.
        skivAccept.isSelected = false
        sktvAccept.isSelected = false
        sktvAccept.text = buttonAccept
        sktvOk.isEnabled = false
        sktvOk.text = buttonOk
        sktvPrivacy.text = privacy
        sktvOk.setOnClickListener {
            onAcceptButtonClick(this, scope, it)
        }
        sktvAccept.setOnClickListener {
            toggleAcceptState(sktvAccept, skivAccept, sktvOk, it)
        }
        sktvPrivacy.setOnClickListener {
            onPrivacyButtonClick(this, scope, it)
        }
        // The dialog is returned without being shown; showing and dismissing it is left to the
        // caller.
        return dialog
    }

    companion object {
        /**
         * Closing the channel completes the flow normally; the dialog itself is not dismissed
         * here.
         */
        private fun onAcceptButtonClick(popup: ConsentPopup, channel: SendChannel<Unit>, view: View) {
            popup.logger.debug("[UnityConsentPopup][onAcceptButtonClick]")
            channel.close()
        }

        /**
         * The new state is the inverse of the accept text's state, and both visuals and OK follow
         * it. A first click selects and enables OK; a second click clears and disables it.
         */
        private fun toggleAcceptState(sktvAccept: TextView, skivAccept: View, sktvOk: TextView, view: View) {
            val isSelected = !sktvAccept.isSelected
            skivAccept.isSelected = isSelected
            sktvAccept.isSelected = isSelected
            sktvOk.isEnabled = isSelected
        }

        private fun onPrivacyButtonClick(popup: ConsentPopup, channel: SendChannel<Unit>, view: View) {
            popup.logger.debug("[UnityConsentPopup][onPrivacyButtonClick]")
            // trySend does not suspend on the click thread, and its result is ignored, so a failed
            // send is dropped silently.
            channel.trySend(Unit)
        }
    }
}
