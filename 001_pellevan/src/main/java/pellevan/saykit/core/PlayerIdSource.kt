package pellevan.saykit.core

interface PlayerIdSource {
    val playerId: String?
}

/**
 * The game's player id, kept in the storage file so it outlives the process.
 */
class PlayerIdSourceImpl : PlayerIdSource {
    override val playerId: String?
        get() = synchronized(StorageState.lock) { StorageState.playerId }

    fun set(value: String?) {
        synchronized(StorageState.lock) {
            StorageState.playerId = value
            StorageState.changes.tryEmit(Unit)
        }
    }
}
