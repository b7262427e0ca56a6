package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;

import java.util.List;

/**
 * The fields of AdInfo as the Java event collectors read them; AdInfo fills them from its own
 * constructor values.
 */
public abstract class AdInfoFields {
    public final MaxAd ad;
    public final AdLoadMode adUnitType;
    public final Float floor;
    public final List floorExtra;
    public final Float postBiddingCoefficient;

    protected AdInfoFields(MaxAd ad, AdLoadMode adUnitType, Float floor, List floorExtra, Float postBiddingCoefficient) {
        this.ad = ad;
        this.adUnitType = adUnitType;
        this.floor = floor;
        this.floorExtra = floorExtra;
        this.postBiddingCoefficient = postBiddingCoefficient;
    }
}
