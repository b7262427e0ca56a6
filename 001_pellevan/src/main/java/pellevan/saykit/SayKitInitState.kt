package pellevan.saykit

/**
 * The init steps in the order they run. number is the step's position and progress its share of
 * the whole, from 0 at None to 1 at Done.
 */
enum class SayKitInitState {
    None,
    Platform,
    RemoteConfig,
    Consent,
    Idfa,
    Gdpr,
    Done;

    val number: Int
        get() = ordinal

    val progress: Float
        get() = ordinal.toFloat() / Done.ordinal
}
