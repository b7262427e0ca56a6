/*
 * Ad event for a failed reload, carrying the error and the prior ad info.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxError

internal data class ReloadFailed(val error: MaxError, val oldAdInfo: AdInfo): AdEvent
