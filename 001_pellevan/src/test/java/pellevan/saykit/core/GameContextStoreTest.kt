package pellevan.saykit.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.saykit.SayKit

@RunWith(RobolectricTestRunner::class)
class GameContextStoreTest {
    @Test
    fun contextIsTrimmedCutTo1000CharactersAndClearedWhenBlank() {
        ServiceLocator.application = RuntimeEnvironment.getApplication()
        val store = ServiceLocator.gameContext.value as GameContextStore

        SayKit.setGameContext("  " + "a".repeat(1200) + " ")
        assertEquals("a".repeat(1000), store.getValue())

        SayKit.setGameContext("   ")
        assertNull(store.getValue())
    }
}
