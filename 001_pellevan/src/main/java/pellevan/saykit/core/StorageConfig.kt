package pellevan.saykit.core

import java.io.File

/**
 * Where the files of storage version 0 were kept: the app's files dir, and the Unity player's
 * persistent data dir (the external files dir, when there is one).
 */
class StorageConfig(private val context: RootComponents) {
    val pellevanDir: File get() = context.context.filesDir
    val unityDir: File? get() = context.context.getExternalFilesDir(null)
}
