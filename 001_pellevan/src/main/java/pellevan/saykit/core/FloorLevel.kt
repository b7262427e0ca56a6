package pellevan.saykit.core

/**
 * Which waterfall ads the post-bid loader may start from: only unfloored ones (Default, Floor) or
 * every ready ad (Always).
 */
internal enum class FloorLevel {
    Default,
    Floor,
    Always,
}
