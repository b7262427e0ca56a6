package pellevan.saykit.core

class EventCounter {
    // "sk_app_exit" always gets 9; other codes count up from 1 and skip 9.
    fun nextCode(slotType: String): Int {
        if (slotType == "sk_app_exit") return 9
        // The lock stops concurrent callers from sharing a code, so the sequence runs 1..8, 10,
        // 11.
        synchronized(this) {
            val current = count
            val next = if (current == 8) 10 else current + 1
            count = next
            return next
        }
    }
    private var count = 0
}
