package pellevan.saykit.core

object UrlAllowlist {
    /**
     * True on an exact event name or any listed prefix.
     */
    fun isAllowedUrl(url: String): Boolean {
        return url in SdkEventNames.eventNames
                || SdkEventNames.eventPrefixes.any { url.startsWith(it) }
    }
}
