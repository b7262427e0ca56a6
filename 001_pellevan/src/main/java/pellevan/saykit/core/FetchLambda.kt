/*
 * Suspending callable returning AdBannerLoadController.loadAndPublish's result for its controller.
 */
package pellevan.saykit.core

internal class FetchLambda(private val controller: AdBannerLoadController) {
    public suspend operator fun invoke(): Any? {
        return AdBannerLoadController.loadAndPublish(controller)
    }
}
