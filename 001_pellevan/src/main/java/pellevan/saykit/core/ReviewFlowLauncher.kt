/*
 * Runs the in-app review flow as a single suspend call. It requests ReviewInfo, waits for an
 * activity from the activity source, launches the flow on that activity, and returns a
 * NoOpComponent once the launch succeeds. A failure in either task is rethrown to the caller.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Context

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class ReviewFlowLauncher(delegate: RootComponents) : ReviewFlowLauncherDependencies {

    private val delegate: ReviewFlowLauncherDependencies = delegate

    override fun getActivitySource(): ActivitySource = delegate.activitySource

    override fun getContext(): Context = delegate.context

    suspend fun requestReview(): NoOpComponent {
        val context = delegate.context
        val reviewManager = ReviewManagerFactory.create(context)

        // Wraps the request task so a failure resumes with its exception, and no cancellation
        // handler is set on the task.
        val reviewInfo = suspendCancellableCoroutine<ReviewInfo> { continuation ->
            val request = reviewManager.requestReviewFlow()

            request.addOnFailureListener { continuation.resumeWithException(it) }
            request.addOnSuccessListener { continuation.resume(it) }
        }

        // Waits until an activity is available to show the review flow on.
        val activity: Activity = (delegate.activitySource as ActivityFlowImpl).awaitActivity()

        // Only the launch task finishing matters here, since the result is always Unit.
        suspendCancellableCoroutine<Unit> { continuation ->
            val launch = reviewManager.launchReviewFlow(activity, reviewInfo)

            launch.addOnFailureListener { continuation.resumeWithException(it) }
            launch.addOnSuccessListener { continuation.resume(Unit) }
        }

        // The returned object carries no data and just marks that the flow finished.
        return NoOpComponent()
    }
}
