/*
 * Holds four nullable post-bidding settings, typed as a LiveUpdate.
 */
package pellevan.saykit.core

data class PostBiddingParams(
    val times: Int?,
    val frequency: Int?,
    val coefficient: Float?,
    val tryPostBidding: Int?

) : LiveUpdate
