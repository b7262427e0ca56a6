/*
 * Ad event for a successful reload, where the prior ad info may be null.
 */
package pellevan.saykit.core

internal data class Reloaded(val oldAdInfo: AdInfo?, val newAdInfo: AdInfo) : AdEvent
