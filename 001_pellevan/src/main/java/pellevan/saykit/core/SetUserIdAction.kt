/*
 * Saves playerId, passed through trimOrNullIfBlank, into the player id holder, then asks the user
 * id to update.
 */
package pellevan.saykit.core

import pellevan.shared.util.trimOrNullIfBlank

internal class SetUserIdAction(
    val playerId: String?,
) {
    suspend operator fun invoke() {
        ServiceLocator.playerIdHolder.value.set(playerId.trimOrNullIfBlank)
        ServiceLocator.userId.value.updateUserId()
    }
}
