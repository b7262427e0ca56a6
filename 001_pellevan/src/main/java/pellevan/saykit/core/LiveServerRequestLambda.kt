/*
 * A suspend step that answers the live-server request callback at once, passing it emptyString.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.emptyString

internal class LiveServerRequestLambda(
    val callback: SayKitRequestLiveServerCallback,
) {
    suspend fun invoke(scope: CoroutineScope) {
        this.callback.invoke(emptyString)
    }
}
