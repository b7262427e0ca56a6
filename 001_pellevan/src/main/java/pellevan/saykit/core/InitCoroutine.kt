package pellevan.saykit.core

/**
 * Delegates to the catalogue manager reached through sayReader and returns its result.
 */
internal suspend fun SdkInitializer.initCatalogue() = sayReader.catalogueManager.init()
