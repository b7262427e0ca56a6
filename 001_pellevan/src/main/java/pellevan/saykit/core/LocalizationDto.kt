/*
 * Gson model for one language's strings, where the JSON key "strings" maps to data.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class LocalizationDto(
    @SerializedName("hash")
    val hash: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("strings")
    val data: Map<String, String>,
)
