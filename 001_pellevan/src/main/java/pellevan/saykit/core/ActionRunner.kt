package pellevan.saykit.core

class ActionRunner(private val owner: AdBannerLoadController) {
    suspend fun run() {
        // Each run starts a new AdBannerLoadStep bound to the same owner.
        owner.runStep(AdBannerLoadStep(owner, null))
    }
}
