/*
 * Reacts to each value from an app-update flow, ignoring the value itself. It logs, sends
 * sk_app_update_popup_click, and then opens the configured update target. The primary link goes
 * first through the launcher's browser holder. Only when that fails does it call the suspending
 * openUrl with the fallback URL. The result follows the coroutine convention: the suspension
 * marker if openUrl suspends, otherwise Unit.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class AppUpdateCollector implements FlowCollector {
    public final AppUpdateDialogPresenter presenter;

    public AppUpdateCollector(AppUpdateDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        AppUpdateDialogPresenter presenter = this.presenter;
        ((AndroidLogger) presenter.deps.getLogger()).debug("[AppUpdateManager][onUpdateClick]");
        // Mask 8190 defaults every optional field, so the event carries only its name.
        AnalyticsHelper.sendEvent(presenter.deps.getEventTracker(), "sk_app_update_popup_click", false, false, null, null, null, 0, 0, 0, 0, null, null, null, 8190);
        AppUpdateTarget target = presenter.deps.getAppUpdateConfig().getTarget();
        AppUpdateLauncher launcher = presenter.deps.getAppUpdateLauncher();
        DefaultUrlOpener browserHolder = launcher.getBrowserHolder();
        String primaryLink = target.primaryLink;
        Object result;
        // Falls back to the URL when the primary link could not be opened.
        if (!browserHolder.tryOpen(primaryLink)) {
            DefaultUrlOpener urlOpener = launcher.getUrlOpener();
            String fallbackUrl = target.fallbackUrl;
            result = urlOpener.openUrl(fallbackUrl, continuation);
            // openUrl may suspend; its marker must pass up unchanged so the caller resumes later,
            // while a finished result collapses to Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }
}
