/*
 * Runs the owning ad pool's load, suspending until it returns.
 */
package pellevan.saykit.core

@Suppress("EXPOSED_PARAMETER_TYPE")
class StateRunner(
    private val owner: AdPool
) {
    suspend fun run() {
        owner.load()
    }
}
