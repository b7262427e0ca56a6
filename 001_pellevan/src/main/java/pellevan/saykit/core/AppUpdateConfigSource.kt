package pellevan.saykit.core

/**
 * Where the update popup sends the player: the store app's link first, the store's web page when
 * no app takes the link.
 */
class AppUpdateConfigSource(private val delegate: RootComponents) {
    val target: AppUpdateTarget
        get() = StoreLinkProvider(delegate).storeLinks.let { AppUpdateTarget(it.first, it.last) }
}

class AppUpdateTarget(@JvmField val primaryLink: String, @JvmField val fallbackUrl: String)
