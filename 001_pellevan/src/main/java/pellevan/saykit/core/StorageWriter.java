/*
 * Saves the shared storage state each time the flow it collects emits, and ignores the emitted
 * value. It copies StorageState's fields into a new StorageData while holding the StorageState
 * lock. It then turns that copy into JSON with Gson and writes the text to StorageState.file.
 * Serializing and writing fail separately: each failure is logged, sent as an sk_exception event
 * with its own tag and recorded to Crashlytics, and a serialization failure skips the write.
 */
package pellevan.saykit.core;

import com.google.gson.reflect.TypeToken;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StorageWriter implements FlowCollector {
    public static final StorageWriter INSTANCE = new StorageWriter();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        StorageData storageData;
        String json;
        // The lock covers only the field copy, so the Gson work and file I/O here do not hold up
        // other code that locks StorageState. The maps are copied by reference, not by content.
        synchronized (StorageState.INSTANCE) {
            storageData = new StorageData();
            storageData.setAdsGroupPeriodEnds(StorageState.adsGroupPeriodEnds);
            storageData.setAdsGroupPeriodImpressions(StorageState.adsGroupPeriodImpressions);
            storageData.setConsetWasGranted(StorageState.consetWasGranted);
            storageData.setIdfv(StorageState.cachedDeviceId);
            storageData.setPremium(StorageState.isPremium);
            storageData.setSmartUser(StorageState.isSmartUser);
            storageData.setOverriddenSystemLanguage(StorageState.overriddenSystemLanguage);
            storageData.setPlayerId(StorageState.playerId);
            storageData.setRateAppPopupWasShowed(StorageState.rateAppPopupWasShowed);
        }
        try {
            GsonSerializer serializer = ServiceLocator.serializer.getValue();
            // The TypeToken gives Gson the full StorageData type to serialize against.
            TypeToken<StorageData> token = new StorageDataTypeToken();
            json = serializer.getGson().toJson(storageData, token.getType());
        } catch (Throwable e) {
            ServiceLocator.logger.getValue().exception("[Storage][serializeData]", e);
            AnalyticsHelper.sendEvent(ServiceLocator.eventTracker.getValue(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0,
                    "[Storage][serializeData]", e.getMessage(), null, 5118);
            ServiceLocator.crashlytics.getValue().recordException(e);
            // A null result is what tells the next step to skip writing the file.
            json = null;
        }
        if (json != null) {
            try {
                FileTextUtils fileTextUtils = ServiceLocator.fileTextUtils.getValue();
                // The file reference is read outside the lock.
                File file = StorageState.file;
                fileTextUtils.writeText(file, json);
            } catch (Throwable e) {
                ServiceLocator.logger.getValue().exception("[Storage][writeFile]", e);
                AnalyticsHelper.sendEvent(ServiceLocator.eventTracker.getValue(), "sk_exception", false, false, null, null, null, 0, 0, 0, 0,
                        "[Storage][writeFile]", e.getMessage(), null, 5118);
                ServiceLocator.crashlytics.getValue().recordException(e);
            }
        }
        return Unit.INSTANCE;
    }
}
