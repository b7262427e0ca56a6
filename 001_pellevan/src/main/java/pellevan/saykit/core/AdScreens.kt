package pellevan.saykit.core

/**
 * What the player looks at, as AdsManager.trackActivity hands it to the activity tracker.
 */
internal sealed interface ActivityScreen

internal data class InterstitialScreen(val network: String) : ActivityScreen

internal data class RewardedScreen(val network: String) : ActivityScreen

internal data class GameScreen(val state: Int) : ActivityScreen
