package pellevan.saykit

/**
 * Where an item came from, as the game's numeric code; the code is sent with item events.
 */
class SayKitItemSourceType private constructor(val code: Int) {
    companion object {
        @JvmStatic
        fun create(code: Int): SayKitItemSourceType = SayKitItemSourceType(code)
    }
}
