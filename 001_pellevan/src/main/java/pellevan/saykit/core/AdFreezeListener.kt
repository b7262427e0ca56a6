package pellevan.saykit.core

/**
 * Told by AdFreezeTimer about a rewarded ad that froze; nothing registers one yet.
 */
internal interface AdFreezeListener
