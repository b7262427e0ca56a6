package pellevan.saykit.core

import com.applovin.mediation.MaxAd

public data class ClickedEvent(public val ad: MaxAd) : AdEvent {
    /**
     * Replaces the data-class default so logs show Clicked(ad=...), not ClickedEvent(...).
     */
    override fun toString(): String = "Clicked(ad=$ad)"
}
