/*
 * Exposes the SDK's analytics values through getters and setters backed by three stores: per-key
 * preference wrappers on the parent's plain or secure SharedPreferences, integer entries in
 * SharedPrefsCache, and process-wide flags in StorageState that are read and written under its
 * monitor. Construction has side effects, since it bumps the persisted start count and may store a
 * language code. Premium status is mirrored into premiumFlow so it can be observed. Each currency
 * lives in a nullable long preference, with a legacy int preference as the fallback.
 */
package pellevan.saykit.core;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AnalyticsState implements AnalyticsStorage, AnalyticsStateStore, PreferencesSource {
   public final PreferencesSource parent;
   public final MutableStateFlow premiumFlow;
   public final int startCount;
   public int gdprTimestamp;
   public int analyticLevel;
   public final StringPrefs advertisingIdPref;
   public final StringPrefs experimentDeviceIdPref;
   public final PrefsDuration levelTimePref;
   public final StringPrefs levelChunkNamePref;
   public final IntPrefs levelChunkNumberPref;
   public final PrefsDuration levelChunkTimePref;
   public final StringPrefs levelExtraTagPref;
   public final PrefsDuration levelExtraTimePref;
   public final IntPrefs levelStageNumberPref;
   public final PrefsDuration levelStageTimePref;
   public final StringPrefs gameContextPref;
   public final StringPrefs languagePref;
   public final StringPrefs attributionDataPref;
   public final NullableLongPrefs currencyHardNewPref;
   public final NullableLongPrefs currencySoftNewPref;
   public final IntPrefs currencyHardOldPref;
   public final IntPrefs currencySoftOldPref;
   public final boolean isFirstStart;

   /**
    * Reads the persisted counter, adds one and writes it back, so every call counts as another
    * start; the constructor calls it, so each construction of this class increments the counter.
    * Example: a stored 4 becomes 5, and 5 is returned.
    */
   public static int incrementStartCount() {
      SharedPrefsCache cache = SharedPrefsCache.instance;
      int startCount = cache.getInt("SAYKIT_ANALYTIC_START_COUNT") + 1;
      cache.putInt("SAYKIT_ANALYTIC_START_COUNT", startCount);
      return startCount;
   }

   @Override
   public final SharedPreferences getPreferences() {
      return this.parent.getPreferences();
   }

   public final String getAdvertisingId() {
      return this.advertisingIdPref.value;
   }

   @Override
   public final SharedPreferences getSecurePreferences() {
      return this.parent.getSecurePreferences();
   }

   public final String getCachedSessionId() {
      String value;
      // Each StorageState read takes the StorageState monitor, the same lock the setters below
      // hold while they write and emit.
      synchronized (StorageState.INSTANCE) {
         value = StorageState.cachedSessionId;
      }
      return value;
   }

   public final String getExperimentDeviceId() {
      return this.experimentDeviceIdPref.value;
   }

   /**
    * Stored as whole seconds in an int and converted to a Kotlin Duration, which Java sees as a
    * long.
    */
   public final long getFirstStartTime() {
      int seconds = SharedPrefsCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP");
      return DurationKt.toDuration(seconds, DurationUnit.SECONDS);
   }

   public final String getGameContext() {
      return this.gameContextPref.value;
   }

   public final boolean isConsentGranted() {
      boolean value;
      synchronized (StorageState.INSTANCE) {
         value = StorageState.consetWasGranted;
      }
      return value;
   }

   public final int getGdprTimestamp() {
      return this.gdprTimestamp;
   }

   public final String getLanguage() {
      return this.languagePref.value;
   }

   public final int getAnalyticLevel() {
      return this.analyticLevel;
   }

   public final String getCachedDeviceId() {
      String value;
      synchronized (StorageState.INSTANCE) {
         value = StorageState.cachedDeviceId;
      }
      return value;
   }

   public final long getPlayingTime() {
      int seconds = SharedPrefsCache.instance.getInt("SAYKIT_PLAYING_TIME");
      return DurationKt.toDuration(seconds, DurationUnit.SECONDS);
   }

   public final boolean isTrackingEnabled() {
      boolean value;
      synchronized (StorageState.INSTANCE) {
         value = StorageState.trackingEnabled;
      }
      return value;
   }

   public final int getStartCount() {
      return this.startCount;
   }

   public final boolean isAdsEnabled() {
      boolean value;
      synchronized (StorageState.INSTANCE) {
         value = StorageState.adsEnabled;
      }
      return value;
   }

   public AnalyticsState(RootComponents parent) {
      this.parent = parent;
      // Seeded once from StorageState. Afterwards only setPremium in this class moves both
      // StorageState and this flow together.
      this.premiumFlow = StateFlowKt.MutableStateFlow(StorageState.isPremium);
      this.startCount = incrementStartCount();
      SharedPrefsCache cache = SharedPrefsCache.instance;
      // gdprTimestamp and analyticLevel are read once here and never reread by this class, so
      // later cache writes do not reach these fields.
      this.gdprTimestamp = cache.getInt("SAYKIT_GDPR_TIMESTAMP");
      this.analyticLevel = cache.getInt("SAYKIT_ANALYTIC_LEVEL");
      // Most wrappers use the plain preferences; game context and the two legacy currency ints use
      // the secure ones.
      this.advertisingIdPref = PrefsFactory.createStringPrefs(this.getPreferences(), "advertising_id");
      this.experimentDeviceIdPref = PrefsFactory.createStringPrefs(this.getPreferences(), "experiment_device_id");
      this.levelTimePref = PrefsFactory.createDurationPrefs(this.getPreferences(), "level_time");
      this.levelChunkNamePref = PrefsFactory.createStringPrefs(this.getPreferences(), "level_chunk_name");
      this.levelChunkNumberPref = PrefsFactory.createIntPrefs(this.getPreferences(), "level_chunk_number");
      this.levelChunkTimePref = PrefsFactory.createDurationPrefs(this.getPreferences(), "level_chunk_time");
      this.levelExtraTagPref = PrefsFactory.createStringPrefs(this.getPreferences(), "level_extra_tag");
      this.levelExtraTimePref = PrefsFactory.createDurationPrefs(this.getPreferences(), "level_extra_time");
      this.levelStageNumberPref = PrefsFactory.createIntPrefs(this.getPreferences(), "level_stage_number");
      this.levelStageTimePref = PrefsFactory.createDurationPrefs(this.getPreferences(), "level_stage_time");
      this.gameContextPref = PrefsFactory.createStringPrefs(this.getSecurePreferences(), "game_context");
      this.languagePref = PrefsFactory.createStringPrefs(this.getPreferences(), "language");
      this.attributionDataPref = PrefsFactory.createStringPrefs(this.getPreferences(), "attribution_data");
      this.currencyHardNewPref = PrefsFactory.createNullableLongPrefs(this.getPreferences(), "currency_hard");
      this.currencySoftNewPref = PrefsFactory.createNullableLongPrefs(this.getPreferences(), "currency_soft");
      this.currencyHardOldPref = PrefsFactory.createIntPrefs(this.getSecurePreferences(), "SAYKIT_ANALYTIC_HCURRENCY");
      this.currencySoftOldPref = PrefsFactory.createIntPrefs(this.getSecurePreferences(), "SAYKIT_ANALYTIC_SCURRENCY");
      // True only when the counter was 0 before this construction's increment, for example stored
      // 0 giving startCount 1.
      this.isFirstStart = this.getStartCount() == 1;
      // When no language is stored but an overridden system language id exists, its code is looked
      // up and stored through setLanguage. After that getLanguage is no longer null, so this
      // branch is skipped.
      if (this.getLanguage() == null) {
         Integer languageId = StorageState.overriddenSystemLanguage;
         if (languageId != null) {
            LanguageCodes languageCodes = this.getLanguageCodes();
            int id = languageId;
            this.setLanguage(LanguageCodes.getLanguageCode(id));
         }
      }
   }

   /**
    * The long preference wins whenever it holds a value; only when it is null does the legacy int
    * preference supply the amount, widened to long.
    */
   public final long getCurrencyHard() {
      Long value = this.currencyHardNewPref.value;
      long longValue;
      if (value != null) {
         longValue = value;
      } else {
         longValue = this.currencyHardOldPref.value;
      }
      return longValue;
   }

   public final long getCurrencySoft() {
      Long value = this.currencySoftNewPref.value;
      long longValue;
      if (value != null) {
         longValue = value;
      } else {
         longValue = this.currencySoftOldPref.value;
      }
      return longValue;
   }

   /**
    * Reads the flow rather than StorageState, so it returns either the value seeded at
    * construction or the last setPremium on this instance.
    */
   public final boolean isPremium() {
      return (Boolean) this.premiumFlow.getValue();
   }

   /**
    * Sets the flag to 1; nothing in this class clears it.
    */
   public final void markInstallReferrerSent() {
      SharedPrefsCache.instance.putInt("SAYKIT_INSTALL_REFERRER_SENT", 1);
   }

   @Override
   public final LanguageCodes getLanguageCodes() {
      return this.parent.getLanguageCodes();
   }

   public final void setAdvertisingId(String value) {
      this.advertisingIdPref.setValue(value);
   }

   public final void setCachedDeviceId(String value) {
      // Each StorageState setter writes the value and emits on changes inside one synchronized
      // block, so a reader reacting to changes through the getters above sees the new value.
      synchronized (StorageState.INSTANCE) {
         StorageState.cachedDeviceId = value;
         StorageState.changes.tryEmit(Unit.INSTANCE);
      }
   }

   public final void setGameContext(String value) {
      this.gameContextPref.setValue(value);
   }

   public final void setLanguage(String value) {
      this.languagePref.setValue(value);
   }

   public final void setCurrencyHard(long value) {
      Long boxed = value;
      // Both stores are written. Example: 3000000000 goes unchanged into the long preference and
      // as 2147483647 into the int one, and getCurrencyHard still returns 3000000000 because the
      // long is non-null.
      this.currencyHardNewPref.setValue(boxed);
      // The legacy int preference keeps the value clamped to the int range.
      int clamped = value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
      this.currencyHardOldPref.setValue(clamped);
   }

   public final void setCurrencySoft(long value) {
      Long boxed = value;
      this.currencySoftNewPref.setValue(boxed);
      // Clamped in the same way as the hard currency, so -5000000000 reaches the legacy int as
      // Integer.MIN_VALUE.
      int clamped = value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
      this.currencySoftOldPref.setValue(clamped);
   }

   public final void setExperimentDeviceId(String value) {
      this.experimentDeviceIdPref.setValue(value);
   }

   /**
    * StorageState is updated before premiumFlow, so a flow collector reading StorageState already
    * sees the new value.
    */
   public final void setPremium(boolean value) {
      synchronized (StorageState.INSTANCE) {
         StorageState.isPremium = value;
         StorageState.changes.tryEmit(Unit.INSTANCE);
      }
      this.premiumFlow.setValue(value);
   }

   public final void setPlayingTime(long value) {
      // Stores the whole-second count from Durations.inWholeSeconds as an int, the same unit that
      // getPlayingTime reads back.
      SharedPrefsCache.instance.putInt("SAYKIT_PLAYING_TIME", (int) Durations.inWholeSeconds(value));
   }

   public final void setCachedSessionId(String value) {
      synchronized (StorageState.INSTANCE) {
         StorageState.cachedSessionId = value;
         StorageState.changes.tryEmit(Unit.INSTANCE);
      }
   }
}
