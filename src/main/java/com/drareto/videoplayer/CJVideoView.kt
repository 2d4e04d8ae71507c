package com.drareto.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

/** The surface a VideoPlayerController plays into (ExoPlayer's view without its controls). */
class CJVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val playerView = StyledPlayerView(context).apply { useController = false }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
