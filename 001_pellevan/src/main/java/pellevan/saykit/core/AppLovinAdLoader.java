package pellevan.saykit.core;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style API. Each call returns its result or COROUTINE_SUSPENDED and resumes through the
 * continuation.
 */
public interface AppLovinAdLoader {
   Object applyConfig(Map config, Map extras, Continuation continuation);

   Object loadAd(AppLovinSdk sdk, String adUnitId, AdType adType, MaxAdFormat adFormat, Continuation continuation);
}
