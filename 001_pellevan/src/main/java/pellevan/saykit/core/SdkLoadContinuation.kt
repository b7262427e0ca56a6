package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdk

/** The post-bid loader base: AdLoaderBase. */
internal typealias InterstitialAdLoaderBase = AdLoaderBase

internal suspend fun InterstitialAdLoaderBase.initSdk(sdk: AppLovinSdk, slotId: String) {

}
