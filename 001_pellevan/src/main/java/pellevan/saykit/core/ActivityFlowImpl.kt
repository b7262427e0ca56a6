package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the tracker knows of the host's activity. */
sealed interface ActivityEvent

/** An activity is resumed and can show SDK screens. */
class ActivityAvailable(val activity: Activity) : ActivityEvent

/** No activity is resumed. */
object ActivityUnavailable : ActivityEvent

/** Suspends until an activity is available and returns it. */
suspend fun Flow<ActivityEvent>.firstValue(): Activity = filterIsInstance<ActivityAvailable>().first().activity

/**
 * Tracks the host's activities (also called the activity tracker and the activity provider): the
 * one on screen, and whether one is, which drives the playing time and the ads.
 */
internal class ActivityFlowImpl(val components: RootComponents) : ActivitySource {
    val services: ActivityFlowImplDependencies get() = components

    val activities = MutableStateFlow<ActivityEvent>(ActivityUnavailable)

    /** True while an activity is on screen. */
    val stateFlow: StateFlow<Boolean> = flow<Activity?> { activities.collect(ActivityFlowCollector(this)) }
        .let { activityFlow -> flow<Boolean> { activityFlow.collect(ActivityPresenceCollector(this)) } }
        .stateIn(components.scope, SharingStarted.Eagerly, false)

    val activityState: StateFlow<Boolean> get() = stateFlow

    val currentActivity: Activity?
        get() = (activities.value as? ActivityAvailable)?.activity

    private var attached = false

    init {
        components.scope.launch { stateFlow.collect(ConsentFlowCollector(this@ActivityFlowImpl)) }
    }

    /** Called on every attachActivity: the first one also checks whether a push opened the app. */
    fun attach(activity: Activity) {
        components.logger.debug("[ActivityTracker][attach] activity=$activity")
        activities.value = ActivityAvailable(activity)
        if (!attached) {
            attached = true
            components.scope.launch { PushIntentLambda(this@ActivityFlowImpl)() }
        }
    }

    fun onResumed(activity: Activity) {
        activities.value = ActivityAvailable(activity)
    }

    fun onPaused(activity: Activity) {
        if (currentActivity === activity) activities.value = ActivityUnavailable
    }

    suspend fun awaitActivity(): Activity = activities.firstValue()
}
