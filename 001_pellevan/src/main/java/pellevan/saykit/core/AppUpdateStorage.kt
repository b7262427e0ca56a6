package pellevan.saykit.core

/**
 * The texts of the app update popup come from the localization.
 */
class AppUpdateStorage {
    val strings: LocalizationAccess get() = ServiceLocator.localizationHolder.value
}
