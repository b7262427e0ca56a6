/*
 * Ad event carrying the ad's info; it is open, so subclasses can extend it.
 */
package pellevan.saykit.core

internal open class UserRewarded(val adInfo: AdInfo) : AdEvent {
    override fun toString(): String = "UserRewarded(adInfo=$adInfo)"
}
