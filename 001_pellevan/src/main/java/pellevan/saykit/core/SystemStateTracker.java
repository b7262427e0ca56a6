/*
 * Tracks power save mode and thermal state and sends an analytics event on each change. Nothing is
 * reported until registerObservers adds one power save listener and one thermal listener to the
 * power handler. The last thermal key is kept in thermalState, which starts as none.
 */
package pellevan.saykit.core;

import kotlin.Unit;

public final class SystemStateTracker implements SystemStateSource, SystemStateTrackerDependencies {
   public final SystemStateTrackerDependencies delegate;
   public String thermalState;

   public SystemStateTracker(RootComponents deps) {
      this.delegate = deps;
      this.thermalState = "none";
   }

   /**
    * Calling this more than once adds the listeners again, so each change would be reported once
    * per registration.
    */
   public final void registerObservers() {
      ((PowerHandler)this.getPowerHandler()).addPowerSaveListener(enabled -> SystemStateTracker.applySaveMode(this, enabled));
      ((PowerHandler)this.getPowerHandler()).addThermalListener(tag -> SystemStateTracker.applyThermalState(this, tag));
   }

   public static final Unit applySaveMode(SystemStateTracker tracker, boolean enabled) {
      // The flag becomes one of two fixed state strings, which are sent as the event's state
      // value.
      String state = enabled ? "save_mode_enabled" : "save_mode_disabled";
      // the last argument is the mask of parameters left at their defaults
      AnalyticsHelper.sendEvent(tracker.delegate.getAnalyticsTracker(), "sk_save_mode", false, false, null, null, null, 0, 0, 0, 0, state, null, null, 7166);
      return Unit.INSTANCE;
   }

   public static final Unit applyThermalState(SystemStateTracker tracker, KeyValueTag state) {
      // Stored before the event is sent, so a read of thermalState made while sending already sees
      // the new key.
      tracker.thermalState = state.key;
      // Also sends the tag's priority and value; mask 5054 has bits 0x40 and 0x800 cleared
      // compared with 7166, matching the extra values passed here.
      AnalyticsHelper.sendEvent(tracker.delegate.getAnalyticsTracker(), "sk_thermal_state", false, false, null, null, null, state.priority, 0, 0, 0, state.key, state.value, null, 5054);
      return Unit.INSTANCE;
   }

   @Override
   public final PowerStateSource getPowerHandler() {
      return this.delegate.getPowerHandler();
   }

   @Override
   public final AnalyticsTracker getAnalyticsTracker() {
      return this.delegate.getAnalyticsTracker();
   }
}
