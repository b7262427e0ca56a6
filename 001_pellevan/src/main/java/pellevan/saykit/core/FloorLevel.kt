package pellevan.saykit.core

/**
 * Post-bidding frequency, as the live server and the remote config number it.
 */
enum class FloorLevel(val value: Int) {
    Default(0),
    Floor(1),
    Always(2),
}
