package pellevan.saykit.core;

import java.util.Comparator;

public final class RevenueComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        AdInfo adInfo1, adInfo2;
        adInfo1 = (AdInfo) o1;
        adInfo2 = (AdInfo) o2;
        // Sorts ascending by revenue. Ties are broken in turn by pre-bidding, then post-bidding,
        // then having a floor. In each case true sorts after false.
        int compare = Double.compare(adInfo1.getAd().getRevenue(), adInfo2.getAd().getRevenue());
        if (compare != 0) {
            return compare;
        }
        int compare2 = Boolean.compare(adInfo1.isPreBidding(), adInfo2.isPreBidding());
        if (compare2 != 0) {
            return compare2;
        }
        int compare3 = Boolean.compare(adInfo1.isPostBidding(), adInfo2.isPostBidding());
        if (compare3 != 0) {
            return compare3;
        }
        return Boolean.compare(adInfo1.getFloor() != null, adInfo2.getFloor() != null);
    }
}
