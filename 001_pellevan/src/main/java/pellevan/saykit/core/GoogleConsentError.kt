/*
 * Wraps a consent FormError; toString reports its error code and message.
 */
package pellevan.saykit.core

import com.google.android.ump.FormError

data class GoogleConsentError(val error: FormError) {
    override fun toString(): String = "GoogleConsentError(code=${error.errorCode}, message=${error.message})"
}
