package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Waits for the Adjust id, then keeps asking for the attribution until Adjust reports one and it is
 * saved. Both waits are bounded, so a network other than Adjust only costs the tries.
 */
class AttributionBackgroundTask {
    suspend fun run() {
        AttributionManager.waitForAdid(10, 1.seconds)
        repeat(60) {
            if (AttributionManager.loadDataModel() != null) return
            AttributionManager.saveAttributionData()
            delay(1.seconds)
        }
    }
}
