package pellevan.saykit.core

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
internal class AdShowLambda(
    val owner: AdBannerManager,
    val format: MaxAdFormat,
) {
    suspend fun invoke(visible: Boolean, activity: Activity?, bannerRef: View) {
        // The fullscreen path needs both visible and an activity. Visible with a null activity
        // falls to the inline path. Both paths run on main.
        if (visible && activity != null) {
            val dispatcher = this.owner.host.coroutineContexts.mainDispatcher
            withContext(dispatcher) {
                ShowFullscreenAdBlock(owner, format, bannerRef, activity).invoke(this)
            }
        } else {
            val dispatcher = this.owner.host.coroutineContexts.mainDispatcher
            withContext(dispatcher) {
                ShowInlineAdBlock(owner, format, bannerRef).invoke(this)
            }
        }
    }
}
