@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class ActionRunner(private val owner: AdBannerLoadController) {
    suspend fun run() {
        // Each run starts a new AdBannerLoadStep bound to the same owner.
        owner.runStep(AdBannerLoadStep(owner, null))
    }
}

/**
 * One run of a banner controller's load loop: loads until a base banner is there, backing off
 * between failures.
 */
internal class AdBannerLoadStep(val owner: AdBannerLoadController, val completion: Any?)
