/*
 * AdEvent carrying a loaded ad's AdInfo, printed as Loaded(adInfo=...).
 */
package pellevan.saykit.core

internal data class LoadedAdInfo(val adInfo: AdInfo) : AdEvent {
    override fun toString(): String = "Loaded(adInfo=$adInfo)"
}
