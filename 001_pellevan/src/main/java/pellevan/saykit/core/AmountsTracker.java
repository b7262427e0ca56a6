/*
 * Records changes to soft and hard currency. Each call logs its arguments, writes a new balance to
 * the wallet, and sends a named analytics event through AnalyticsHelper. Dependencies come from
 * the RootComponents container given at construction, and the three getters pass straight through
 * to it.
 */
package pellevan.saykit.core;

public final class AmountsTracker implements TrackerContract, AmountsTrackerDependencies {
      public final AmountsTrackerDependencies services;

      /**
       * The logger and wallet from this container are later cast to AndroidLogger and AnalyticsState,
       * so other types throw ClassCastException.
       */
      public AmountsTracker(RootComponents services) {
            this.services = services;
      }

      @Override
      public Logger getLogger() {
            return services.getLogger();
      }

      @Override
      public AnalyticsTracker getAnalyticsSink() {
            return services.getAnalyticsSink();
      }

      @Override
      public AnalyticsStateStore getWallet() {
            return services.getWallet();
      }

      /**
       * The stored balance is total plus amount, so total is treated as the balance before the
       * change: amount 50 with total 200 stores 250.
       */
      public void trackSoftIncome(long amount, long total, String place, String extra) {
            ((AndroidLogger) services.getLogger()).debug("[AmountsTracker][trackSoftIncome] amount=" + amount + ", total=" + total + ", place=" + place + ", extra=" + extra);
            ((AnalyticsState) services.getWallet()).setCurrencySoft(total + amount);
            // The event carries amount and total, zero in the next two numeric slots, then place
            // and extra; the final 4926 is passed as it stands.
            AnalyticsHelper.sendTimedEvent(services.getAnalyticsSink(), "soft_income", amount, total, 0L, 0L, place, extra, null, 4926);
      }

      /**
       * Outcome subtracts: amount 30 with total 200 stores 170. No lower bound is applied to the
       * result.
       */
      public void trackSoftOutcome(long amount, long total, String place, String extra) {
            ((AndroidLogger) services.getLogger()).debug("[AmountsTracker][trackSoftOutcome] amount=" + amount + ", total=" + total + ", place=" + place + ", extra=" + extra);
            ((AnalyticsState) services.getWallet()).setCurrencySoft(total - amount);
            AnalyticsHelper.sendTimedEvent(services.getAnalyticsSink(), "soft_outcome", amount, total, 0L, 0L, place, extra, null, 4926);
      }

      /**
       * Works like the soft methods but writes the hard balance: amount 5 with total 20 stores 25.
       */
      public void trackHardIncome(long amount, long total, String place, String extra) {
            ((AndroidLogger) services.getLogger()).debug("[AmountsTracker][trackHardIncome] amount=" + amount + ", total=" + total + ", place=" + place + ", extra=" + extra);
            ((AnalyticsState) services.getWallet()).setCurrencyHard(total + amount);
            AnalyticsHelper.sendTimedEvent(services.getAnalyticsSink(), "hard_income", amount, total, 0L, 0L, place, extra, null, 4926);
      }

      /**
       * Hard outcome subtracts: amount 5 with total 20 stores 15.
       */
      public void trackHardOutcome(long amount, long total, String place, String extra) {
            ((AndroidLogger) services.getLogger()).debug("[AmountsTracker][trackHardOutcome] amount=" + amount + ", total=" + total + ", place=" + place + ", extra=" + extra);
            ((AnalyticsState) services.getWallet()).setCurrencyHard(total - amount);
            AnalyticsHelper.sendTimedEvent(services.getAnalyticsSink(), "hard_outcome", amount, total, 0L, 0L, place, extra, null, 4926);
      }
}
