/*
 * An AdLoaderBase extension taking an AppLovin SDK and slot id; its body is empty.
 */
package pellevan.saykit.core

import com.applovin.sdk.AppLovinSdk

internal suspend fun AdLoaderBase.initSdk(sdk: AppLovinSdk, slotId: String) {

}
