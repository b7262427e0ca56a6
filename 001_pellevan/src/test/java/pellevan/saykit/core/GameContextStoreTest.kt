/*
 * Checks that SayKit.setGameContext trims the text, keeps at most 1000 characters and stores null
 * for blank text. The result is read straight from the GameContextStore that the container holds,
 * once the shared module and the application are set.
 */
package pellevan.saykit.core

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pellevan.saykit.SayKit
import pellevan.shared.util.initSharedModule

// A sandbox of its own; the shared module is set up as the activity's attach does.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["pellevan.gamecontextstoretest"])
class GameContextStoreTest {
    @Test
    fun contextIsTrimmedCutTo1000CharactersAndClearedWhenBlank() {
        initSharedModule(Robolectric.buildActivity(Activity::class.java).get())
        ServiceLocator.application = RuntimeEnvironment.getApplication()
        val store = ServiceLocator.gameContext.value as GameContextStore

        // Two leading spaces and one trailing space are trimmed first, which leaves 1200
        // characters; those are then cut to 1000.
        SayKit.setGameContext("  " + "a".repeat(1200) + " ")
        assertEquals("a".repeat(1000), store.getValue())

        SayKit.setGameContext("   ")
        assertNull(store.getValue())
    }
}
