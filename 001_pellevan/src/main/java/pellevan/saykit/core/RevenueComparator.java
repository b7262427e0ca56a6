/*
 * Orders ad records in ascending order by ad revenue. Ties are broken by the pre-bidding flag,
 * then the post-bidding flag, then whether a floor is set, and in each of these false sorts before
 * true.
 */
package pellevan.saykit.core;

import java.util.Comparator;

public final class RevenueComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        AdInfo adInfo1 = (AdInfo) o1;
        AdInfo adInfo2 = (AdInfo) o2;
        int byRevenue = Double.compare(adInfo1.getAd().getRevenue(), adInfo2.getAd().getRevenue());
        if (byRevenue != 0) {
            return byRevenue;
        }
        int byPreBidding = Boolean.compare(adInfo1.isPreBidding(), adInfo2.isPreBidding());
        if (byPreBidding != 0) {
            return byPreBidding;
        }
        int byPostBidding = Boolean.compare(adInfo1.isPostBidding(), adInfo2.isPostBidding());
        if (byPostBidding != 0) {
            return byPostBidding;
        }
        // Example: two ads with equal revenue, neither pre-bid nor post-bid, where one has a
        // floor. The one with the floor compares greater, so it sorts last and a max() picks it.
        return Boolean.compare(adInfo1.getFloor() != null, adInfo2.getFloor() != null);
    }
}
