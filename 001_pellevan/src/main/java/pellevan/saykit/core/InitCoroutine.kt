package pellevan.saykit.core

/** What the initializer reads the catalogue through: the service container. */
private val SdkInitializer.sayReader get() = ServiceLocator

private val ServiceLocator.catalogueManager get() = sayCatalogueManager.value

/**
 * Delegates to the catalogue manager reached through sayReader and returns its result.
 */
internal suspend fun SdkInitializer.initCatalogue() = sayReader.catalogueManager.init()
