package pellevan.saykit.core

/**
 * Banner load result holding the banner that was loaded.
 */
data class Success(val banner: BannerAd) : BannerLoadResult()
