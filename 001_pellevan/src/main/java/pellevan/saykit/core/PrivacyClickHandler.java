/*
 * Handles each privacy click emitted by a flow. It logs the click, sends a gdpr_privacy_click
 * event, resolves the localized "gdpr_privacy_url" text and opens it through the URL opener, which
 * may suspend. The emitted value is ignored.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class PrivacyClickHandler implements FlowCollector {
    public final UnityConsentController controller;
    
    public PrivacyClickHandler(UnityConsentController controller) {
        this.controller = controller;
    }
    
    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        UnityConsentController controller = this.controller;
        ((AndroidLogger) controller.services.getLogger()).debug("[UnityConsentController][onPrivacyClick]");
        UnityConsentControllerDependencies services = controller.services;
        services.getEventTracker().sendEvent("gdpr_privacy_click", false, false, null, null, null, 0, 0, 0, 0, null, null, null);
        // When no translation is found, LocalizationUtils returns the key itself, so the opener
        // receives "gdpr_privacy_url".
        String localizedText = LocalizationUtils.getLocalizedText(services.getLocalizationAccess(), "gdpr_privacy_url");
        Object result = ((DefaultUrlOpener) services.getUrlOpener()).openUrl(localizedText, continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the coroutine resumes later; any
        // finished result becomes Unit.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = unit;
        }
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
