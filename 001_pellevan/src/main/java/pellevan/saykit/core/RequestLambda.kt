/*
 * Posts the JSON body to the URL through the owner's JSON POST client, passing a 15-second
 * duration, and returns its NetworkResult.
 */
package pellevan.saykit.core

import okhttp3.HttpUrl
import kotlin.time.Duration.Companion.seconds

internal class RequestLambda(private val owner: PurchaseCheckerImpl, private val url: HttpUrl, private val body: String) {
    suspend operator fun invoke(): NetworkResult = owner.jsonPostClient.postJson(url, body, 15.seconds)
}
