package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class SetUserIdAction(
    val playerId: String?,
) {
    suspend operator fun invoke() {
        // Blank ids are stored as null; userId is refreshed afterwards so it sees the new value.
        SayKit.playerId.set(playerId.trimOrNullIfBlank)
        SayKit.userId.refresh()
    }
}
