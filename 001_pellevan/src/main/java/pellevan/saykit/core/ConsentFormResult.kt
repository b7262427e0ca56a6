package pellevan.saykit.core

/**
 * The success result of loading the Google consent form; ErrorResult is the failure.
 */
data class ConsentFormResult(val holder: ConsentFormHolder) : SignalHolder
