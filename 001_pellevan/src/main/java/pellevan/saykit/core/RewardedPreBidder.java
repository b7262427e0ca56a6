package pellevan.saykit.core;

/**
 * Marker for rewarded pre-bidders that adds nothing to Switchable.
 */
public interface RewardedPreBidder extends Switchable {
}
