package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * On each new post-bidding config, updates the post-bidding loader and then loads the best ad if
 * there is one.
 */
public final class PostBiddingConfigCollector implements FlowCollector {
    public final InterstitialLoader loader;

    public PostBiddingConfigCollector(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        PostBiddingConfig config = (PostBiddingConfig) value;
        InterstitialLoader loader = this.loader;
        ((AdLoaderBase) loader.getInterstitialPostBiddingLoader()).updateConfig(config);
        AdInfo bestAd = loader.findBestAd(config.frequency);
        // Null means no ad qualifies, so nothing is loaded.
        if (bestAd != null) {
            ((AdLoaderBase) loader.getInterstitialPostBiddingLoader()).loadIfNeeded(bestAd);
        }
        return Unit.INSTANCE;
    }
}
