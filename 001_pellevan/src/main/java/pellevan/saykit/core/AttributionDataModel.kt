/*
 * Holds one attribution as Gson reads it from JSON, each field under its serialized key; only
 * campaign and creative can be read from outside, and the rest show only through toString.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality and hashCode cover all eight fields, the private ones included.
 */
data class AttributionDataModel(
    @SerializedName("network") private val network: String,
    @SerializedName("campaign") val campaign: String,
    @SerializedName("adgroup") private val adgroup: String,
    @SerializedName("creative") val creative: String,
    @SerializedName("clickLabel") private val clickLabel: String,
    @SerializedName("trackerToken") private val trackerToken: String,
    @SerializedName("trackerName") private val trackerName: String,
    @SerializedName("fbInstallReferrer") private val fbInstallReferrer: String
) {
    /**
     * Prints under the name AttributionDataModel and includes every private field.
     */
    override fun toString(): String =
        "AttributionDataModel(network=$network, campaign=$campaign, adgroup=$adgroup, creative=$creative" +
            ", clickLabel=$clickLabel, trackerToken=$trackerToken, trackerName=$trackerName, fbInstallReferrer=$fbInstallReferrer)"
}
