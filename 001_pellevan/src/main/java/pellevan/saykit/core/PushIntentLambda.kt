package pellevan.saykit.core

internal class PushIntentLambda(private val activityFlow: ActivityFlowImpl) {
    suspend operator fun invoke() {
        val activity = activityFlow.activities.firstValue()
        val relaunchInfo = activityFlow.components.clientRecord

        val extras = activity.intent.extras
        // Only launches whose extras hold a push message id or priority key count; the extra
        // string then becomes the push extra.
        val isFromPush = extras != null && (
            extras.containsKey("google.message_id") ||
                extras.containsKey("adm_message_priority")
            )

        if (isFromPush) {
            relaunchInfo.launchedFromPush = true
            relaunchInfo.pushExtra = extras.getString("extra")
        }
    }
}
