/*
 * Draws a two-line subtitle overlay above a video and keeps it in step with playback. a(context)
 * inflates the overlay once and returns it. The event handler a(e) then looks up the subtitle
 * covering the reported position with a binary search and fills both text views. It shows or hides
 * the overlay depending on which event code arrives. A SubtitleChangeEvent sets subtitleMode,
 * which decides which text lines are visible and whether position events are ignored.
 */
package com.gallarix.feed.detail.video.layer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.common.utility.g
import com.bytedance.common.utility.l
import com.gallarix.feed.R
import com.gallarix.feed.detail.video.SubtitleChangeEvent
import com.gallarix.feed.model.nano.Subtitle
import com.ss.android.messagebus.Subscriber
import com.ss.android.messagebus.a_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.f.d
import com.ss.android.videoshop.f.e
import com.ss.android.videoshop.f.h
import com.ss.android.videoshop.g.a.a
import com.ss.android.videoshop.g.b

import java.util.Collections

class VideoSubtitleLayer(private var subtitles: List<Subtitle>?) : a() {
    private var subtitleView: View? = null
    private var englishText: TextView? = null
    private var chineseText: TextView? = null
    private var videoContext: VideoContext? = null
    /**
     * Mode 0 shows only englishText, 1 shows both lines, 2 hides both. Other values change no
     * visibility but are still stored.
     */
    private var subtitleMode: Int? = 0;

    fun setSubtitles(subtitles: List<Subtitle>?) {
        this.subtitles = subtitles;
    }

    /**
     * Returns the three event codes that a(e) branches on; a new list is built on each call.
     */
    override fun b(): ArrayList<Int> {
        return object : ArrayList<Int>() {
            init {
                add(200);
                add(102);
                add(300);
            }
        };
    }

    override fun a(): Int {
        return 0;
    }

    override fun c(): Int {
        return 0;
    }

    /**
     * The view and videoContext are resolved only on the first call. Later calls return the same
     * view with full-parent layout params.
     */
    override fun a(context: Context?): MutableMap<View, RelativeLayout.LayoutParams> {
        if (subtitleView == null) {
            subtitleView = LayoutInflater.from(j()).inflate(R.layout.video_subtitle_layout, null);
            englishText = subtitleView?.findViewById(R.id.subtitle_en);
            chineseText = subtitleView?.findViewById(R.id.subtitle_cn);
            videoContext = VideoContext.Keeper.KEEPER.getVideoContext(context);
        }
        return Collections.singletonMap(subtitleView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    override fun a(e: e?): Boolean {
        g.c("VideoToolbarLayer", "handleVideoEvent：${e?.c()}")
        when (e?.c()) {
            300 -> {
                // A null cast result or a false completeEvent.a() both lead to hiding.
                val completeEvent = e as d?;
                if (completeEvent != null && completeEvent.a()) {
                    showSubtitle();
                } else {
                    hideSubtitle();
                }
            }
            200 -> {
                // Runs only when videoContext exists and d() is true; otherwise the event passes
                // straight to super.
                if (videoContext?.d() == true) {
                    if (subtitleMode == 2) { // subtitles are switched off
                        return super.a(e);
                    }
                    val playbackEvent = e as h?;
                    // A null event counts as position 0.
                    val currentPosition = playbackEvent?.a() ?: 0L;
                    val subtitle = findSubtitleAt(currentPosition);
                    if (subtitle != null) {
                        // Re-applies the stored mode so both text lines match it before the
                        // overlay becomes visible.
                        setSubtitleMode(subtitleMode ?: 0);
                        englishText?.setText(subtitle.source);
                        chineseText?.setText(subtitle.target);
                        showSubtitle();
                    } else {
                        hideSubtitle();
                    }
                }
            }
            102 -> hideSubtitle();
        }
        return super.a(e);
    }

    private fun setSubtitleMode(mode: Int) {
        when (mode) {
            1 -> {
                l.a(englishText, View.VISIBLE);
                l.a(chineseText, View.VISIBLE);
            }
            2 -> {
                l.a(englishText, View.GONE);
                l.a(chineseText, View.GONE);
            }
            0 ->  {
                l.a(englishText, View.VISIBLE);
                l.a(chineseText, View.GONE);
            }
        }
        subtitleMode = mode;
    }

    private fun showSubtitle() {
        l.a(subtitleView, View.VISIBLE);
    }

    private fun hideSubtitle() {
        l.a(subtitleView, View.GONE);
    }

    /**
     * Calls super first, then a_2.a(this); b(host) mirrors this with a_2.b(this), so the two calls
     * pair up per host.
     */
    override fun a(host: b?) {
        super.a(host);
        a_2.a(this);
    }

    override fun b(host: b?) {
        super.b(host);
        a_2.b(this);
    }

    @Subscriber
    private fun onSubtitleChangeEvent(event: SubtitleChangeEvent?) {
        // A null event or null subtitleType falls back to mode 0.
        val mode = event?.subtitleType ?: 0;
        setSubtitleMode(mode);
    }

    /**
     * The list must be sorted by time with no overlaps. For [0-1000], [1000-2500], [3000-4000] and
     * time 2700: middle=1 ends before 2700, so low=2; middle=2 begins after 2700, so high=1; the
     * loop ends with null. Both bounds are inclusive, so time 1000 matches [1000-2500] first.
     */
    private fun findSubtitleAt(time: Long): Subtitle? {
        if (subtitles == null || subtitles?.isEmpty() == true) {
            return null;
        }

        subtitles?.also {
            var low = 0;
            var high = it.size - 1;
            while (low <= high) {
                // Halving with an unsigned shift stays correct even if low+high goes past
                // Int.MAX_VALUE.
                val middle = (low + high).ushr(1);
                val cur = it[middle];
                if (cur.endTime < time) {
                    low = middle + 1;
                } else if (cur.beginTime > time) {
                    high = middle - 1;
                } else if (cur.endTime >= time && cur.beginTime <= time) {
                    return cur;
                }
            }
            return null;
        }
        return null;
    }

    companion object {
        /**
         * With SOURCE retention this marker cannot be seen through reflection at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class SubtitleType
    }
}
