/*
 * A BannerEvent whose count and two untyped lists are set once in the constructor;
 * BannerReportingCollector reports it as banner_compare.
 */
package pellevan.saykit.core;

import java.util.List;

public final class BannerRevenueComparisonEvent implements BannerEvent {
   public final int total;
   public final List items;
   public final List keys;

   public BannerRevenueComparisonEvent(int total, List items, List keys) {
      this.total = total;
      this.items = items;
      this.keys = keys;
   }
}
