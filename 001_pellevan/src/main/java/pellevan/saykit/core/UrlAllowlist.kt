/*
 * Tells SDK event names apart by exact name or known prefix.
 */
package pellevan.saykit.core

object UrlAllowlist {
    fun isSdkEvent(name: String): Boolean {
        return name in SdkEventNames.eventNames
                || SdkEventNames.eventPrefixes.any { name.startsWith(it) }
    }
}
