package pellevan.saykit.core

internal data class LoadedAdInfo(val adInfo: AdInfo) : AdLoadEvent {
    /**
     * Prints as Loaded(adInfo=...) rather than with the class name.
     */
    override fun toString(): String = "Loaded(adInfo=$adInfo)"
}
