/*
 * Models a banner load outcome as either a loaded AdHandle or a MaxError.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal object AdBanner {
    sealed class LoadResult {
        data class BannerSuccess(val banner: AdHandle) : LoadResult()

        data class BannerError(val error: MaxError) : LoadResult()
    }
}
