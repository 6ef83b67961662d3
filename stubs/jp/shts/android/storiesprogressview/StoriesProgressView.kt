// Stand-in for StoriesProgressView (jp.shts, not served by the registry): times each story on the main Looper
// and tells its listener when one ends (onNext) and when the last one ends (onComplete). Draws nothing.
package jp.shts.android.storiesprogressview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.LinearLayout

class StoriesProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()

        /**
         * Never called here, because this view has no reverse(); the library calls it when it
         * reverses to the previous story.
         */
        fun onPrev()

        fun onComplete()
    }

    private val ticker = Handler(Looper.getMainLooper())
    private val storyEnd = Runnable { next() }
    private var storiesCount = 0
    private var storyDuration = 2000L
    private var storiesListener: StoriesListener? = null
    private var current = -1
    private var remaining = 0L
    private var startedAt = 0L
    private var paused = false

    fun setStoriesCount(storiesCount: Int) {
        this.storiesCount = storiesCount
    }

    fun setStoryDuration(duration: Long) {
        storyDuration = duration
    }

    fun setStoriesListener(storiesListener: StoriesListener) {
        this.storiesListener = storiesListener
    }

    fun startStories(from: Int) {
        play(from)
    }

    fun pause() {
        if (current < 0 || paused) return
        paused = true
        ticker.removeCallbacks(storyEnd)
        remaining -= SystemClock.uptimeMillis() - startedAt
    }

    fun resume() {
        if (current < 0 || !paused) return
        paused = false
        schedule()
    }

    fun destroy() {
        ticker.removeCallbacks(storyEnd)
        current = -1
        paused = false
    }

    private fun play(index: Int) {
        ticker.removeCallbacks(storyEnd)
        current = index
        paused = false
        remaining = storyDuration
        schedule()
    }

    private fun schedule() {
        startedAt = SystemClock.uptimeMillis()
        ticker.postDelayed(storyEnd, remaining)
    }

    private fun next() {
        if (current + 1 < storiesCount) {
            play(current + 1)
            storiesListener?.onNext()
        } else {
            current = -1
            storiesListener?.onComplete()
        }
    }
}
