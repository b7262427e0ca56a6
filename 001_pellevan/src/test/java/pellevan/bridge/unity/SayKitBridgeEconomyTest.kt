/*
 * Sends currency and item events through SayKitBridge and checks each event's fields on
 * StubServer, using the shared keys plus the balance key where one applies.
 */
package pellevan.bridge.unity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pellevan.saykit.core.SayKitTestStart
import pellevan.saykit.core.SayKitTestStart.fields

// Currencies and items through the bridge: each event carries its amounts, and the balance it
// leaves goes with the events that follow.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.bridgeeconomytest"])
class SayKitBridgeEconomyTest {
    private val keys = arrayOf("param1", "param2", "extra", "extra2", "context")

    @Before
    fun start() = SayKitTestStart.start()

    @Test
    fun softIncomeAndOutcomeSetTheSoftBalance() {
        SayKitBridge.trackSoftIncome(50, 200, "shop", "daily", "menu")
        // Income of 50 over a balance of 200 fills param1 and param2, and scurrency reads 250 =
        // 200 + 50. The outcome of 30 from 250 then leaves 220; its empty extra2 shows as a double
        // space.
        assertEquals("50 200 shop daily menu 250", fields("soft_income", *keys, "scurrency"))
        SayKitBridge.trackSoftOutcome(30, 250, "upgrade", "", "forge")
        assertEquals("30 250 upgrade  forge 220", fields("soft_outcome", *keys, "scurrency"))
    }

    @Test
    fun hardIncomeAndOutcomeSetTheHardBalance() {
        SayKitBridge.trackHardIncome(5, 10, "iap", "pack", "store")
        assertEquals("5 10 iap pack store 15", fields("hard_income", *keys, "hcurrency"))
        SayKitBridge.trackHardOutcome(2, 15, "skip", "", "store")
        // Hard currency follows the same rule in hcurrency: 10 + 5 = 15, then 15 - 2 = 13.
        assertEquals("2 15 skip  store 13", fields("hard_outcome", *keys, "hcurrency"))
    }

    @Test
    fun itemCarriesItsCountSourceAndParams() {
        SayKitBridge.trackItem("sword", 2, 1, "{\"rarity\":\"rare\"}", "chest")
        // For items, the count 2 and the number 1 fill param1 and param2, the item name goes to
        // extra, and the raw JSON params go to extra2.
        assertEquals("2 1 sword {\"rarity\":\"rare\"} chest", fields("item", *keys))
    }

    @Test
    fun itemLossCarriesItsCountSourceAndParams() {
        SayKitBridge.trackItemLoss("shield", 0, 3, "", "battle")
        assertEquals("0 3 shield  battle", fields("item_loss", *keys))
    }
}
