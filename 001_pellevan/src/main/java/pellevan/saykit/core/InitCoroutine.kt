package pellevan.saykit.core

/**
 * Delegates to the container's catalogue manager and returns its result.
 */
internal suspend fun SdkInitializer.initCatalogue() = ServiceLocator.sayCatalogueManager.value.init()
