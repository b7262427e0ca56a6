package pellevan.saykit.core

/**
 * Post-bidding frequency, as the live server and the remote config number it (the config's
 * default, 1, is Default).
 */
enum class FloorLevel(val value: Int) {
    Default(1),
    Floor(2),
    Always(3),
}
