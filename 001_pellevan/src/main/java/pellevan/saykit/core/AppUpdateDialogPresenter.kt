/*
 * Shows the app update popup: it logs, sends the show event, then opens a dialog whose three texts
 * are looked up in the update storage strings, and collects the dialog's results with a collector
 * holding this presenter.
 */
package pellevan.saykit.core

class AppUpdateDialogPresenter(
    @JvmField val deps: RootComponents
) : AppUpdateDialogDependencies by deps {
    suspend fun showAppUpdatePopup() {
        logger.debug("[AppUpdateManager][show]")

        eventTracker.sendEvent("sk_app_update_popup_show")

        dialogConfig.show(
            title = LocalizationUtils.getLocalizedText(appUpdateStorage.strings, "sk_app_update_title"),
            text = LocalizationUtils.getLocalizedText(appUpdateStorage.strings, "sk_app_update_text"),
            buttonText = LocalizationUtils.getLocalizedText(appUpdateStorage.strings, "sk_app_update_btn")
        ).collect(AppUpdateCollector(this))
    }
}
