/*
 * Attribution status with its campaign and creative. Each status carries a lowercase text form.
 */
package pellevan.saykit

enum class SayKitAttributionStatus(val text: String) {
    InProgress("in_progress"),
    Ready("ready"),
}

class SayKitAttributionData(
    val status: SayKitAttributionStatus,
    val campaign: String,
    val creative: String,
)
