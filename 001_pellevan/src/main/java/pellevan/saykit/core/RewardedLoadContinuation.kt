@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import android.app.Activity
import com.applovin.sdk.AppLovinSdk

class RewardedLoadContinuation(private val owner: RewardedPreBiddingLoader) {
    /**
     * Hands the arguments to owner.loadAdInternal in the same order and returns its result.
     */
    suspend fun run(activity: Activity, sdk: AppLovinSdk, adUnitId: String) = owner.loadAdInternal(activity, sdk, adUnitId)
}
