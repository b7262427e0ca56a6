package pellevan.saykit.core

import kotlinx.coroutines.launch

/**
 * The app update check at start: when the config asks for it, the popup is shown without holding
 * up the start.
 */
class AppUpdateManager(val components: RootComponents) {
    fun checkForUpdate() {
        components.scope.launch { components.appUpdateDialogPresenter.showAppUpdatePopup() }
    }
}
