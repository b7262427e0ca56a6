package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The attribution server's answer: retry is a delay in seconds, reloadConfig 1 asks for a config
 * reload.
 */
data class AttributionResponse(
    @SerializedName("success") val success: Int,
    @SerializedName("error") val error: String?,
    @SerializedName("retry") val retry: Int,
    @SerializedName("reloadConfig") val reloadConfig: Int,
)
