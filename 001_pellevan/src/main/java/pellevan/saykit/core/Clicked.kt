/*
 * Wraps the clicked MaxAd as an AdEvent with a readable toString.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAd

internal open class Clicked(val ad: MaxAd) : AdEvent {
    override fun toString(): String = "Clicked(ad=$ad)"
}
