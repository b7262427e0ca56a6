/*
 * ServiceState for a failed referrer details read, keeping its Throwable.
 */
package pellevan.saykit.core

data class ReferrerDetailsErrorResult(val throwable: Throwable) : ServiceState {
    override fun toString() = "ReferrerDetailsError(throwable=$throwable)"
}
