/*
 * Polls the music stream volume every second in an endless flow, passing each reading through
 * BooleanIntPairCollector and dropping repeated values.
 */
package pellevan.saykit.core

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * The media volume, checked once a second, each change as (audible, volume).
 */
internal fun volumeChanges(context: Context): Flow<Pair<Boolean, Int>> {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return flow {
        val collector = BooleanIntPairCollector(this)
        // The loop stops only when the collector cancels, which takes effect at the delay.
        while (true) {
            collector.emit(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
            delay(1000)
        }
    }.distinctUntilChanged()
}
