/*
 * Suspending wrapper whose invocation just awaits the given AwaitableTask.
 */
package pellevan.saykit.core

internal class RetryAwaitLambda(private val owner: AwaitableTask) {
    suspend operator fun invoke() = owner.await()
}
