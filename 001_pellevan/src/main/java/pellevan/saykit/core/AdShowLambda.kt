package pellevan.saykit.core

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.withContext

internal class AdShowLambda(
    val owner: AdBannerManager,
    val format: MaxAdFormat,
) {
    suspend fun invoke(visible: Boolean, activity: Activity?, bannerRef: View) {
        // Showing needs both visible and an activity; otherwise the banner is taken off screen.
        // Both paths run on main.
        if (visible && activity != null) {
            val dispatcher = this.owner.coroutineContexts.mainDispatcher
            withContext(dispatcher) {
                owner.renderBanner(format, bannerRef, activity)
            }
        } else {
            val dispatcher = this.owner.coroutineContexts.mainDispatcher
            withContext(dispatcher) {
                owner.renderBanner(format, bannerRef, null)
            }
        }
    }
}
