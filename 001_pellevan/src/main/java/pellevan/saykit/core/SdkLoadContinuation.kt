package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdk

internal suspend fun InterstitialAdLoaderBase.initSdk(sdk: AppLovinSdk, slotId: String) {

}
