/*
 * Applies each emitted PostBiddingConfig to the rewarded post-bidding loader. It then asks the
 * RewardedLoader to select an ad for the config's frequency, and has the post-bidding loader load
 * that ad when one is returned.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResponseCollector implements FlowCollector {
    public final RewardedLoader loader;

    public ResponseCollector(RewardedLoader loader) {
        this.loader = loader;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        PostBiddingConfig postBiddingConfig = (PostBiddingConfig) value;
        RewardedLoader rewardedLoader = this.loader;
        ((RewardedPostBiddingLoader) rewardedLoader.getPostBiddingLoader()).updateConfig(postBiddingConfig);
        AdInfo selectedAd = rewardedLoader.selectAdForFloorLevel(postBiddingConfig.frequency);
        // A null selection means no ad matched, and nothing is loaded for this config.
        if (selectedAd != null) {
            ((RewardedPostBiddingLoader) rewardedLoader.getPostBiddingLoader()).loadIfNeeded(selectedAd);
        }
        return Unit.INSTANCE;
    }
}
