package pellevan.saykit.core

internal data class AdReloaded(val oldAdInfo: AdInfo?, val newAdInfo: AdInfo) : LoadResult {
    /**
     * Prints as Reloaded(...) rather than with the AdReloaded class name.
     */
    override fun toString(): String {
        return "Reloaded(oldAdInfo=$oldAdInfo, newAdInfo=$newAdInfo)"
    }
}
