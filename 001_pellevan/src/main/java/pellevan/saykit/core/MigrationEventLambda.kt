package pellevan.saykit.core

/**
 * Reports one migration step as an event: its type, what happened and the error, if any.
 */
internal class MigrationEventLambda(
    private val owner: MigrationManager,
    private val type: String,
    private val description: String,
    private val error: String?,
) {
    suspend operator fun invoke() {
        owner.eventTracker.sendEvent(type, extra = description, extra2 = error)
    }
}
